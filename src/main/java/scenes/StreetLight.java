/*
 * Shows a StreetLightClock, taken from the clockface package rather than app.clockface and loaded
 * from gfx/street_light. When enabled is true, onShow runs onHide before the base show. With a
 * stage present, it then builds the clock, adds it to getDisposables() and places it on the stage.
 * Scroll orientations are passed to that clock face.
 */
package scenes;

import base.BaseScene;
import clockface.StreetLightClock;
import app.ui.util.DisposableExtensionsKt;
import app.ui.util.ScreenCallback;

import app.clockface.ClockFace;

import com.badlogic.gdx.scenes.scene2d.Stage;

import ringing.RingingPreferences;

public final class StreetLight extends BaseScene {
    private final RingingPreferences ringingPreferences;
    private final boolean enabled;

    public StreetLight(ScreenCallback callback, RingingPreferences ringingPreferences, boolean enabled) {
        super(callback);
        this.ringingPreferences = ringingPreferences;
        this.enabled = enabled;
    }

    @Override
    public void onShow() {
        if (enabled) {
            this.onHide();
        }

        super.onShow();

        Stage stage = this.getStage();
        if (stage != null) {
            this.setClockFace(DisposableExtensionsKt.addTo(new StreetLightClock("gfx/street_light", this.getCallback(), this.ringingPreferences, enabled), this.getDisposables()));
            stage.addActor(this.getClockFace());
        }
    }

    @Override
    public void onScroll(int orientation) {
        ClockFace clockFace = this.getClockFace();
        if (clockFace != null) {
            clockFace.applyOrientation(orientation);
        }
    }
}
