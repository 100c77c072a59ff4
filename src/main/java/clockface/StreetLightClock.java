package clockface;

import app.clockface.ClockFace;
import app.ui.util.ScreenCallback;

import ringing.RingingPreferences;

/**
 * The street light face: the base clock face with its ticker, shades, fades and frame, from the street_light art.
 */
public class StreetLightClock extends ClockFace {

    public StreetLightClock(String folder, ScreenCallback callback, RingingPreferences ringingPreferences, boolean defaultEnabled) {
        super(folder, callback, ringingPreferences, defaultEnabled);
    }
}
