package render;

import app.clockface.ClockFace;
import base.BaseScene;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FillViewport;

/**
 * Holds the stage and the scene on it: shows and hides scenes, advances the stage and ticks the scene's clock face
 * by each frame's time. The stage keeps the faces' 1024 x 1540 world whatever the surface size; it is made with the
 * first scene, on the engine's thread.
 */
public final class SceneRenderer {
    private Stage stage;
    private BaseScene scene;
    private boolean paused;

    public void setScene(BaseScene next) {
        if (scene != null) {
            scene.onHide();
        }
        scene = next;
        if (stage == null) {
            stage = new Stage(new FillViewport(1024f, 1540f));
        }
        next.setStage(stage);
        next.onShow();
    }

    public BaseScene getScene() {
        return scene;
    }

    /** The stage keeps its world size, so a new surface size changes nothing. */
    public void resize(int width, int height) {
    }

    public void scroll(int orientation) {
        if (scene != null) {
            scene.onScroll(orientation);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        if (scene != null) {
            scene.onHide();
            scene = null;
        }
    }

    /**
     * @param delta seconds since the last frame
     */
    public void draw(float delta) {
        if (paused || scene == null) {
            return;
        }
        stage.act(delta);
        ClockFace face = scene.getClockFace();
        if (face != null) {
            face.notifyTick(delta);
        }
        stage.draw();
    }
}
