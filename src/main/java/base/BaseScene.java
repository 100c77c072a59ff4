package base;

import app.clockface.ClockFace;
import app.ui.util.CompositeDisposable;
import app.ui.util.ScreenCallback;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A scene on the renderer's stage: its actors, the disposables it loaded and the clock face the renderer ticks.
 * Hiding clears the stage and disposes what the scene loaded.
 */
public abstract class BaseScene {
    private final ScreenCallback callback;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Stage stage;
    private ClockFace clockFace;

    protected BaseScene(ScreenCallback callback) {
        this.callback = callback;
    }

    public final ScreenCallback getCallback() {
        return callback;
    }

    public final CompositeDisposable getDisposables() {
        return disposables;
    }

    public final Stage getStage() {
        return stage;
    }

    public final void setStage(Stage stage) {
        this.stage = stage;
    }

    public final ClockFace getClockFace() {
        return clockFace;
    }

    public final void setClockFace(ClockFace clockFace) {
        this.clockFace = clockFace;
    }

    public final void addActor(Actor actor) {
        if (stage != null) {
            stage.addActor(actor);
        }
    }

    public void onShow() {
    }

    public void onHide() {
        if (stage != null) {
            stage.clear();
        }
        clockFace = null;
        disposables.dispose();
    }

    /**
     * The display turned to the given rotation in degrees.
     */
    public abstract void onScroll(int orientation);
}
