/*
 * Runs the clock screen's drawing: a SceneRenderer holds the current scene, and BaseScreen
 * lifecycle callbacks pause, resume, stop and resize it. The scene is chosen only once the first
 * surface size is known, from the preview id or the saved theme name, and chosen again on each
 * resume when useDefaultTheme is set. Each frame clears to opaque black and passes the time since
 * the previous frame, in seconds, to the renderer.
 */
package ringing;

import java.util.Objects;

import engine.BaseScreen;

import gl.GlUtils;

import render.SceneRenderer;

import scenes.ChristmasScene;
import scenes.ClassicScreenV1;
import scenes.ClassicScreenV2;
import scenes.Kitten;
import scenes.LampScreen;
import scenes.Owl;
import scenes.StreetLight;

import app.ui.util.ScreenCallback;

public final class RingingScreen extends BaseScreen {
    private final ScreenCallback callbackHandler;
    private final RingingPreferences ringingPreferences;
    private final boolean useDefaultTheme;
    private final boolean showPreview;
    /**
     * Only read when showPreview is true, and then matched against Theme keys exactly like a saved
     * theme name.
     */
    private final String previewScreen;
    private SceneRenderer renderer;
    private boolean isFirstFrame;
    /**
     * Set in the constructor, so the first frame's step covers the time from construction to that
     * frame.
     */
    private long lastFrameTime;

    /**
     * The shorter constructors fill in false for useDefaultTheme and showPreview and an empty
     * preview id.
     */
    public RingingScreen(ScreenCallback screenCallbackHandler,
                         RingingPreferences ringingPreferences) {
        this(screenCallbackHandler, ringingPreferences, false);
    }

    public RingingScreen(ScreenCallback screenCallbackHandler,
                         RingingPreferences ringingPreferences,
                         boolean useDefaultTheme) {
        this(screenCallbackHandler, ringingPreferences, useDefaultTheme, false);
    }

    public RingingScreen(ScreenCallback screenCallbackHandler,
                         RingingPreferences ringingPreferences,
                         boolean useDefaultTheme,
                         boolean showPreview) {
        this(screenCallbackHandler, ringingPreferences, useDefaultTheme, showPreview, "");
    }

    /**
     * @param screenCallbackHandler
     * @param ringingPreferences
     * @param useDefaultTheme
     * @param showPreview
     * @param previewScreen         string id of screen to preview. Not used if showPreview==false
     */
    public RingingScreen(ScreenCallback screenCallbackHandler,
                         RingingPreferences ringingPreferences,
                         boolean useDefaultTheme,
                         boolean showPreview,
                         String previewScreen) {
        super();
        callbackHandler = screenCallbackHandler;
        this.ringingPreferences = ringingPreferences;
        this.useDefaultTheme = useDefaultTheme;
        this.showPreview = showPreview;
        this.previewScreen = previewScreen;

        renderer = new SceneRenderer();

        isFirstFrame = true;
        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Compares the name with each Theme key in turn using Objects.equals, so null is allowed.
     * Null, an empty string or any unmatched name, including CLASSIC_1's own key, falls to
     * ClassicScreenV1. Every scene receives the same callback, preferences and useDefaultTheme
     * flag.
     */
    private void applyTheme(String themeName) {
        if (Objects.equals(themeName, Theme.CLASSIC_2.getKey()))
            renderer.setScene(new ClassicScreenV2(callbackHandler, ringingPreferences, useDefaultTheme));
        else if (Objects.equals(themeName, Theme.STREET.getKey()))
            renderer.setScene(new StreetLight(callbackHandler, ringingPreferences, useDefaultTheme));
        else if (Objects.equals(themeName, Theme.LAMP.getKey()))
            renderer.setScene(new LampScreen(callbackHandler, ringingPreferences, useDefaultTheme));
        else if (Objects.equals(themeName, Theme.CHRISTMAS.getKey()))
            renderer.setScene(new ChristmasScene(callbackHandler, ringingPreferences, useDefaultTheme));
        else if (Objects.equals(themeName, Theme.KITTEN.getKey()))
            renderer.setScene(new Kitten(callbackHandler, ringingPreferences, useDefaultTheme));
        else if (Objects.equals(themeName, Theme.OWL.getKey()))
            renderer.setScene(new Owl(callbackHandler, ringingPreferences, useDefaultTheme));
        else
            renderer.setScene(new ClassicScreenV1(callbackHandler, ringingPreferences, useDefaultTheme));
    }

    @Override
    public void onPause() {
        renderer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        renderer.resume();
        // The paused time is not passed on to the scene as one frame.
        lastFrameTime = System.currentTimeMillis();

        // The saved theme is read again on each resume, so a theme changed while paused is shown.
        // If this runs before the first surface change, onSurfaceChanged still replaces the scene
        // once, because isFirstFrame is still true.
        if (useDefaultTheme)
            applyTheme(ringingPreferences.getThemeName());
    }

    @Override
    public void onStop() {
        super.onStop();

        renderer.stop();
    }

    @Override
    public void onDestroy() {}

    @Override
    public void onSurfaceChanged(int screenWidth, int screenHeight) {
        // ScreenScale is updated before the base class handles the new size and before a scene is
        // created below.
        ScreenScale.INSTANCE.computeOffsets(screenWidth, screenHeight);

        super.onSurfaceChanged(screenWidth, screenHeight);

        // The scene is picked on the first surface change rather than in the constructor, so it is
        // created once a size is known. Later size changes keep the current scene and only resize
        // it.
        if (isFirstFrame) {
            applyTheme(showPreview ? previewScreen : ringingPreferences.getThemeName());
            isFirstFrame = false;
        }

        renderer.resize(screenWidth, screenHeight);
    }

    /**
     * Turns the shown scene to the display rotation in degrees.
     */
    public void setRotation(int degrees) {
        renderer.scroll(degrees);
    }

    @Override
    public void onDrawFrame() {
        GlUtils.clearColor(0, 0, 0, 1);

        long time = System.currentTimeMillis();
        // The long millisecond gap becomes a float. For example, a 16 ms gap is passed to draw as
        // 16 / 1000 = 0.016 seconds.
        float timeDiff = time - lastFrameTime;
        lastFrameTime = time;

        renderer.draw(timeDiff / 1000);
    }
}
