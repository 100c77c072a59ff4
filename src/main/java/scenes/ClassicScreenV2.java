/*
 * Shows a SimpleClock loaded from gfx/classic_screen_v2. When enabled is true, onShow runs onHide
 * ahead of the base show. If the base class has a stage, onShow then builds the clock, records it
 * in getDisposables() and adds it to the stage. Later scroll orientations are handed to it.
 */
package scenes;

import base.BaseScene;
import app.clockface.ClockFace;
import app.clockface.SimpleClock;
import app.ui.util.DisposableExtensionsKt;
import app.ui.util.ScreenCallback;

import com.badlogic.gdx.scenes.scene2d.Stage;

import ringing.RingingPreferences;

public final class ClassicScreenV2 extends BaseScene {
    private final RingingPreferences ringingPreferences;
    private final boolean enabled;

    public ClassicScreenV2(ScreenCallback callback, RingingPreferences ringingPreferences, boolean enabled) {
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
        // Without a stage no clock is created, and the clock face is left as it was.
        if (stage != null) {
            this.setClockFace(DisposableExtensionsKt.addTo(new SimpleClock("gfx/classic_screen_v2", this.getCallback(), this.ringingPreferences, enabled), this.getDisposables()));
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
