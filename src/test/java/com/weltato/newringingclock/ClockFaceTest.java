/*
 * Builds RingingScreen directly with a preferences proxy, drives it through the engine's
 * FrameLoop, and checks the scene it shows. run creates the screen and gives the loop a 1080 by
 * 1920 size; shownScene then reads the private renderer field to reach the scene, and ClockTest
 * reuses shownScene. The hand tests let real time pass with Thread.sleep before idling the main
 * looper, because frames take the time from the wall clock, and they accept either of two times
 * read around the frames. The sound test counts the MediaPlayer instances each screen makes
 * through a create listener.
 */
package com.weltato.newringingclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaPlayer;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.clockface.ClockFace;
import app.ui.util.ScreenCallback;
import base.BaseScene;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import render.SceneRenderer;
import ringing.RingingPreferences;
import ringing.RingingScreen;
import com.badlogic.gdx.backends.android.FrameLoop;

/** Rules of the clock scenes and faces, run through RingingScreen on the engine's frame loop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClockFaceTest {
    /**
     * Screen callback that ignores both requests; no screen here is clicked.
     */
    private static final ScreenCallback NO_CALLBACK = new ScreenCallback() {
        @Override
        public void openSettings() {
        }

        @Override
        public void openAlarmSettings() {
        }
    };

    /**
     * A dynamic proxy answers each RingingPreferences call by method name: getThemeName gives
     * theme and isWallSoundEnabled gives wallSound. Any other method returns false, 0 or 0L for a
     * boolean, int or long result and null for any other type, so the screen sees everything else
     * as off or unset.
     */
    static RingingPreferences prefs(String theme, boolean wallSound) {
        return (RingingPreferences) Proxy.newProxyInstance(RingingPreferences.class.getClassLoader(),
                new Class<?>[]{RingingPreferences.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getThemeName")) return theme;
                    if (method.getName().equals("isWallSoundEnabled")) return wallSound;
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? false : type == int.class ? 0 : type == long.class ? 0L : null;
                });
    }

    static BaseScene shownScene(RingingScreen screen) throws Exception {
        // Reads RingingScreen's private renderer field by reflection, so renaming that field
        // breaks this test and ClockTest.
        Field field = RingingScreen.class.getDeclaredField("renderer");
        field.setAccessible(true);
        return ((SceneRenderer) field.get(screen)).getScene();
    }

    private static RingingScreen run(String theme, boolean wallSound) {
        RingingScreen screen = new RingingScreen(NO_CALLBACK, prefs(theme, wallSound));
        // The tests read the scene straight after this call, so sizing the loop is what they rely
        // on to have it built.
        new FrameLoop(RuntimeEnvironment.getApplication(), screen).sizeChanged(1080, 1920);
        return screen;
    }

    @Test
    public void eachThemeKeyBuildsItsScene_unknownKeyTheClassicOne() throws Exception {
        // Each pair is a theme key and the simple class name of the scene it must build; an
        // unknown key and null both give ClassicScreenV1.
        String[][] cases = {{"classic", "ClassicScreenV1"}, {"classic_2", "ClassicScreenV2"}, {"lamp", "LampScreen"},
                {"street", "StreetLight"}, {"christmas", "ChristmasScene"}, {"kitten", "Kitten"}, {"owl", "Owl"},
                {"no_such_face", "ClassicScreenV1"}, {null, "ClassicScreenV1"}};
        for (String[] c : cases) {
            BaseScene scene = shownScene(run(c[0], false));
            // The key is the failure message, printed as null for the null case.
            assertEquals(c[0], c[1], scene.getClass().getSimpleName());
            assertTrue(c[0], scene.getStage().getRoot().getChildren().size > 0);
            // every face but the lamp digits has a clock face that the renderer ticks
            assertEquals(c[0], !"lamp".equals(c[0]), scene.getClockFace() != null);
        }
    }

    @Test
    public void framesAndTheChristmasFireImageAreOnTheFace() throws Exception {
        // background, two shades, two fades, two frames, ticker, clock and three hands
        assertEquals(12, shownScene(run("classic", false)).getClockFace().getChildren().size);
        // background, two fires, the fire image in front, three lights, the light mask, three hands and the pimp
        assertEquals(12, shownScene(run("christmas", false)).getClockFace().getChildren().size);
    }

    /** Frames take their time from the wall clock: one second passes, then frames run. Returns the time before the frames. */
    private static Calendar framesAfterASecond() throws InterruptedException {
        // Sleeps 1050 ms of real time so at least one wall-clock second has passed since the
        // screen was built, before any frame runs.
        Thread.sleep(1050);
        Calendar now = Calendar.getInstance();
        // Runs 100 ms of looper time, so frames draw and set the hands from the wall clock.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return now;
    }

    /** Frames about 16 ms apart on the wall clock for a little over a second, as a device draws them. */
    private static void framesForASecond() throws InterruptedException {
        // 70 frames of 16 ms come to 1120 ms, a little over a second of both real and looper time.
        for (int i = 0; i < 70; i++) {
            Thread.sleep(16);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    private static float[] expectedHands(Calendar now) {
        // Hands turn clockwise, which is negative rotation in scene2d, and Calendar.HOUR is the
        // 12-hour hour, 0 to 11. For 3:20:15 the hour hand is -3*30 - 30*20/60 = -100, the minute
        // hand -120 and the second hand -90; the minute hand takes no share of the seconds.
        int hour = -now.get(Calendar.HOUR), minute = -now.get(Calendar.MINUTE), second = -now.get(Calendar.SECOND);
        return new float[]{hour * 30f + 30f * minute / 60f, minute * 6f, second * 6f};
    }

    private static void assertHandsAtTime(List<Actor> hands, Calendar before, Calendar after) {
        // A second can tick between the two readings, so each hand must equal one of the two
        // expected angles, compared as floats with no tolerance.
        float[] early = expectedHands(before), late = expectedHands(after);
        for (int i = 0; i < 3; i++) {
            float rotation = hands.get(i).getRotation();
            assertTrue("hand " + i + " at " + rotation, rotation == early[i] || rotation == late[i]);
        }
    }

    @Test
    public void handsStandAtTheCurrentTimeAndMoveAsFramesPass() throws Exception {
        Calendar before = Calendar.getInstance();
        ClockFace face = shownScene(run("classic", false)).getClockFace();
        Calendar after = Calendar.getInstance();
        Array<Actor> children = face.getChildren();
        // The last three children are the hour, minute and second hands, in the order
        // expectedHands returns; the ticker sits five from the end, before the clock and the
        // hands.
        List<Actor> hands = Arrays.asList(children.items).subList(children.size - 3, children.size);
        Actor ticker = children.get(children.size - 5);
        assertHandsAtTime(hands, before, after);
        float tickerStart = ticker.getRotation();

        before = framesAfterASecond();
        after = Calendar.getInstance();
        assertHandsAtTime(hands, before, after);
        // After a second of frames the ticker has turned from where it started.
        assertTrue(ticker.getRotation() != tickerStart);
    }

    @Test
    public void tickSoundsOnlyWhenRingingMatchesTheWallpaperSoundSetting() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"sfx_tick.ogg", "sfx_tock.ogg"}) {
            // Registers a 10 000 ms duration for each tick file in the cache directory, so
            // ShadowMediaPlayer accepts it as a data source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(context.getCacheDir(), name).getPath()),
                    new ShadowMediaPlayer.MediaInfo(10_000, 0));
        }
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer made from here on is collected in creation order, across both screens.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        // the clock screen (not wallpaper) ticks when "sound at wallpaper" is off, and is silent when it is on
        run("classic", true);
        framesForASecond();
        // The first screen made two players, one per file, and with wall sound on neither is
        // playing.
        assertEquals(2, players.size());
        assertFalse(players.get(0).isPlaying() || players.get(1).isPlaying());

        run("classic", false);
        framesForASecond();
        // The second screen adds players 2 and 3, and one of them is playing after a second of
        // frames.
        assertEquals(4, players.size());
        assertTrue(players.get(2).isPlaying() || players.get(3).isPlaying());
    }
}
