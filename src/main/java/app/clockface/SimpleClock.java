package app.clockface;

import n2.Actions;

import app.ui.util.PlaybackControl;

import ringing.RingingPreferences;

public class SimpleClock extends ClockFace {

    public SimpleClock(String folder, PlaybackControl callback, RingingPreferences ringingPreferences, boolean defaultEnabled) {
        super(folder, callback, ringingPreferences, defaultEnabled);
    }

    @Override
    public void applyOrientation(int degree) {
        for (m2.Actor sw : getTickers()) {
            sw.O0(degree == 0);
        }

        N();

        // Same as the base version, except the shift is -X()/4.5 instead of -X()/5.
        K(Actions.g(0, degree == 0 ? 0 : -X() / 4.5f));
    }
}
