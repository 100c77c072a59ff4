/*
 * Shows a clock scene built around a ParticleClock loaded from the gfx/christmas asset folder.
 * onShow runs onHide first when enabled is true, then the base show. If the base class then has a
 * stage, onShow creates the clock, adds it to getDisposables(), stores it as the clock face and
 * puts it on the stage. onScroll passes each orientation on to that face.
 */
package scenes;

import base.BaseScene;
import app.clockface.ClockFace;
import app.clockface.ParticleClock;
import app.ui.util.DisposableExtensionsKt;
import app.ui.util.ScreenCallback;

import com.badlogic.gdx.scenes.scene2d.Stage;

import ringing.RingingPreferences;

public final class ChristmasScene extends BaseScene {
    private final RingingPreferences ringingPreferences;
    private final boolean enabled;

    public ChristmasScene(ScreenCallback callback, RingingPreferences ringingPreferences, boolean enabled) {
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
            this.setClockFace(DisposableExtensionsKt.addTo(new ParticleClock("gfx/christmas", this.getCallback(), this.ringingPreferences, enabled), this.getDisposables()));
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
