package scenes;

import base.BaseScene;
import app.clockface.ClockFace;
import app.clockface.OwlClock;
import app.ui.util.DisposableExtensionsKt;
import app.ui.util.ScreenCallback;

import com.badlogic.gdx.scenes.scene2d.Stage;

import ringing.RingingPreferences;

/**
 * Shows an OwlClock loaded from gfx/owl, which onShow creates, adds to getDisposables() and puts
 * on the stage when a stage exists. onScroll forwards each orientation to the clock face. onHide
 * resets the face before the base hide, and onShow calls this.onHide when enabled is true, so the
 * face from the previous show is reset before a new one is built.
 */
public final class Owl extends BaseScene {
    private final RingingPreferences ringingPreferences;
    private final boolean enabled;

    public Owl(ScreenCallback callback, RingingPreferences ringingPreferences, boolean enabled) {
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
            this.setClockFace(DisposableExtensionsKt.addTo(new OwlClock("gfx/owl", this.getCallback(), this.ringingPreferences, enabled), this.getDisposables()));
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

    @Override
    public void onHide() {
        ClockFace clockFace = this.getClockFace();
        if (clockFace != null) {
            // The reset happens ahead of super.onHide, while the base scene still holds this face.
            clockFace.reset();
        }

        super.onHide();
    }
}
