package engine;

import com.badlogic.gdx.ApplicationListener;

/**
 * The listener the engine drives, seen as a surface: create is a no-op, resize is onSurfaceChanged, render is
 * onDrawFrame, pause/resume are onPause/onResume, and dispose runs onStop then onDestroy.
 */
public abstract class BaseScreen implements ApplicationListener {
    public void onSurfaceChanged(int screenWidth, int screenHeight) {
    }

    public abstract void onDrawFrame();

    public abstract void onPause();

    public void onResume() {
    }

    public void onStop() {
    }

    public abstract void onDestroy();

    @Override
    public void create() {
    }

    @Override
    public final void resize(int width, int height) {
        onSurfaceChanged(width, height);
    }

    @Override
    public final void render() {
        onDrawFrame();
    }

    @Override
    public final void pause() {
        onPause();
    }

    @Override
    public final void resume() {
        onResume();
    }

    @Override
    public final void dispose() {
        onStop();
        onDestroy();
    }
}
