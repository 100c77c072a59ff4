/*
 * Tests the live wallpaper service by calling the engine callbacks in the order the system would:
 * create, surface size, then visibility. The saved face is written straight into the SAVES_3.0.0
 * preferences under the key face before or between calls. Private fields renderer, screen and
 * renderer again are read by reflection to reach the SceneRenderer and its scene. One test rotates
 * the display and checks the face's position; the other hides the engine, changes face and size,
 * and checks that the renderer stays paused until shown.
 */
package com.weltato.newringingclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.WindowManager;

import com.weltato.newringingclock.wallpaper.WallpaperLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.clockface.ClockFace;
import base.BaseScene;
import render.SceneRenderer;
import scenes.Kitten;
import scenes.Owl;

/** The live wallpaper service runs the saved face, renders frames and turns it with the display. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field inherited from a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Saves the owl face and shows one engine of the service with the given surface size. */
    static WallpaperService.Engine shownOwl(WallpaperLauncher service, int width, int height) {
        // commit writes synchronously, so the engine created next already reads owl as the saved
        // face.
        RuntimeEnvironment.getApplication().getSharedPreferences("SAVES_3.0.0", 0).edit().putString("face", "owl").commit();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceChanged(null, 0, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }

    @Test
    public void wallpaperRunsTheSavedFaceAndFollowsRotation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WallpaperLauncher service = Robolectric.setupService(WallpaperLauncher.class);
        shownOwl(service, 960, 1280);

        // The chain service.renderer, then screen, then renderer reaches the SceneRenderer that
        // holds the running scene.
        Object screen = field(field(service, "renderer"), "screen");
        BaseScene scene = ((SceneRenderer) field(screen, "renderer")).getScene();
        assertTrue(scene instanceof Owl);
        ClockFace face = scene.getClockFace();
        // At 960 by 1280, a portrait surface, the face starts at y 0.
        assertEquals(0f, face.getY(), 0f);

        WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        shadowOf(windows.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // A copy of the current configuration stands in for the change the system would send after
        // the display turned.
        service.onConfigurationChanged(new Configuration(context.getResources().getConfiguration()));
        Thread.sleep(50);
        // The real 50 ms sleep and then running the main looper 100 ms ahead let the rotation
        // handling reach the face before the position check.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // the owl face moves up by 0.17 of its height when turned
        assertEquals(face.getHeight() * 0.17f, face.getY(), 0.01f);
    }

    @Test
    public void resizeWhileHiddenStaysPausedUntilShown_thenTheFaceChosenMeanwhileRuns() throws Exception {
        WallpaperLauncher service = Robolectric.setupService(WallpaperLauncher.class);
        WallpaperService.Engine engine = shownOwl(service, 720, 1280);
        engine.onVisibilityChanged(false);
        RuntimeEnvironment.getApplication().getSharedPreferences("SAVES_3.0.0", 0).edit().putString("face", "kitten").commit();
        // the device turned while another app was in front
        engine.onSurfaceChanged(null, 0, 1280, 720);

        SceneRenderer renderer = (SceneRenderer) field(field(field(service, "renderer"), "screen"), "renderer");
        assertTrue((Boolean) field(renderer, "paused"));

        engine.onVisibilityChanged(true);
        // Becoming visible again loads the face saved while hidden, kitten, and clears the paused
        // flag.
        assertTrue(renderer.getScene() instanceof Kitten);
        assertFalse((Boolean) field(renderer, "paused"));
    }
}
