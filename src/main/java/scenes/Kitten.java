/*
 * Shows an EyesClock loaded from gfx/kitten, created and added to the stage in onShow the same way
 * as the other scenes. Scroll orientation is ignored here. onHide resets the clock face before the
 * base hide. Because onShow calls this.onHide when enabled is true, that reset runs on the face
 * left from the previous show.
 */
package scenes;

import base.BaseScene;
import app.clockface.ClockFace;
import app.clockface.EyesClock;
import app.ui.util.DisposableExtensionsKt;
import app.ui.util.ScreenCallback;

import com.badlogic.gdx.scenes.scene2d.Stage;

import ringing.RingingPreferences;

public final class Kitten extends BaseScene {
    private final RingingPreferences ringingPreferences;
    private final boolean enabled;

    public Kitten(ScreenCallback callback, RingingPreferences ringingPreferences, boolean enabled) {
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
            this.setClockFace(DisposableExtensionsKt.addTo(new EyesClock("gfx/kitten", this.getCallback(), this.ringingPreferences, enabled), this.getDisposables()));
            stage.addActor(this.getClockFace());
        }
    }

    @Override
    public void onScroll(int orientation) {
    }

    @Override
    public void onHide() {
        ClockFace clockFace = this.getClockFace();
        if (clockFace != null) {
            // The reset runs before super.onHide so the face is reset while the base scene still
            // holds it.
            clockFace.reset();
        }

        super.onHide();
    }
}
