package x8;

import app.ui.util.ScreenCallback;
import engine.BaseScreen;
import ringing.RingingPreferences;
import ringing.RingingScreen;

/**
 * The live wallpaper's screen: the face saved in preferences, in wallpaper mode (rebuilt on each resume), turned
 * with the display.
 */
public final class WallpaperRenderer extends BaseScreen {
    private final RingingScreen screen;

    public WallpaperRenderer(ScreenCallback callback, RingingPreferences preferences) {
        screen = new RingingScreen(callback, preferences, true);
    }

    /**
     * @param degrees display rotation: 0, 90, 180 or 270
     */
    public void setRotation(int degrees) {
        screen.setRotation(degrees);
    }

    @Override
    public void onSurfaceChanged(int screenWidth, int screenHeight) {
        super.onSurfaceChanged(screenWidth, screenHeight);
        screen.resize(screenWidth, screenHeight);
    }

    @Override
    public void onDrawFrame() {
        screen.render();
    }

    @Override
    public void onPause() {
        screen.pause();
    }

    @Override
    public void onResume() {
        screen.resume();
    }

    @Override
    public void onStop() {
        screen.dispose();
    }

    @Override
    public void onDestroy() {
    }
}
