/*
 * Keeps every base-class layout step and changes only the rotated shift: at the base height of
 * 1540, any nonzero degree hides the side fades and moves the face to y = -1540 / 4.5, about
 * -342.2.
 */
package app.clockface;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.ui.util.ScreenCallback;

import ringing.RingingPreferences;

public class SimpleClock extends ClockFace {

    public SimpleClock(String folder, ScreenCallback callback, RingingPreferences ringingPreferences, boolean defaultEnabled) {
        super(folder, callback, ringingPreferences, defaultEnabled);
    }

    @Override
    public void applyOrientation(int degree) {
        for (Actor fade : getSideFades()) {
            fade.setVisible(degree == 0);
        }

        clearActions();

        // Same as the base version, except the shift is -getHeight()/4.5 instead of -getHeight()/5.
        addAction(Actions.moveTo(0, degree == 0 ? 0 : -getHeight() / 4.5f));
    }
}
