/*
 * Shows a plain ClockFace loaded from gfx/classic_screen_v1. When enabled is true, onShow runs
 * onHide before the base show. Once a stage exists, it builds the face, adds it to
 * getDisposables() and places it on the stage, and scroll orientations go to that face.
 */
package scenes;

import base.BaseScene;
import app.clockface.ClockFace;
import app.ui.util.DisposableExtensionsKt;
import app.ui.util.ScreenCallback;

import com.badlogic.gdx.scenes.scene2d.Stage;

import ringing.RingingPreferences;

public final class ClassicScreenV1 extends BaseScene {
    private final RingingPreferences ringingPreferences;
    private final boolean enabled;

    public ClassicScreenV1(ScreenCallback callback, RingingPreferences ringingPreferences, boolean enabled) {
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
            this.setClockFace(DisposableExtensionsKt.addTo(new ClockFace("gfx/classic_screen_v1", this.getCallback(), this.ringingPreferences, enabled), this.getDisposables()));
            stage.addActor(this.getClockFace());
        }
    }

    @Override
    public void onScroll(int orientation) {
        ClockFace clockFace = this.getClockFace();
        // When no clock face is set, the orientation is dropped rather than kept for a later face.
        if (clockFace != null) {
            clockFace.applyOrientation(orientation);
        }
    }
}
