/*
 * Launches MainActivity with saved preferences that skip onboarding and choose a face, then clicks
 * through the clock and unlock screens and checks where the navigator lands. openClock writes the
 * prefs file before the activity is built, idles past the splash and asserts the clock is shown.
 * shown takes the current fragment from the nav host, and scene reads the private loop field of
 * AndroidFragmentApplication to reach its RingingScreen, then passes it to
 * ClockFaceTest.shownScene. Each click is followed by idle, so navigation finishes before the
 * destination is read.
 */
package com.weltato.newringingclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.weltato.newringingclock.android.R;
import com.weltato.newringingclock.settings.UnlockFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import base.BaseScene;
import ringing.RingingScreen;
import scenes.Kitten;
import scenes.Owl;
import com.badlogic.gdx.backends.android.FrameLoop;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

/** The clock screen and the unlock preview, reached through MainActivity's navigator. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest {

    private static MainActivity openClock(String face) {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the prefs file synchronously, before the activity reads it; the onboarding
        // flag sends the app to the clock after the splash, and face chooses its scene.
        app.getSharedPreferences("SAVES_3.0.0", 0).edit()
                .putBoolean("IS_ONBOARDING_SHOWN", true).putString("face", face).commit();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(R.id.navigation_clock, nav(activity).getCurrentDestination().getId());
        return activity;
    }

    private static void idle() {
        // 1100 ms of looper time, enough to get past the splash and finish posted navigation.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }

    private static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.mainActivityFragmentContainer);
    }

    private static Fragment shown(MainActivity activity) {
        // The nav host's primary navigation fragment is the destination fragment shown now.
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainActivityFragmentContainer)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static BaseScene scene(Fragment fragment) throws Exception {
        // The fragment must extend AndroidFragmentApplication, whose private loop field holds the
        // FrameLoop; the loop's listener is cast to RingingScreen.
        Field loop = AndroidFragmentApplication.class.getDeclaredField("loop");
        loop.setAccessible(true);
        RingingScreen screen = (RingingScreen) ((FrameLoop) loop.get(fragment)).getApplicationListener();
        return ClockFaceTest.shownScene(screen);
    }

    @Test
    public void clockShowsTheSavedFace_settingsAndAlarmButtonsNavigate() throws Exception {
        MainActivity activity = openClock("kitten");
        MainFragment clock = (MainFragment) shown(activity);
        // The saved face "kitten" gives a Kitten scene.
        assertTrue(scene(clock) instanceof Kitten);

        clock.requireView().findViewById(R.id.settings).performClick();
        idle();
        assertEquals(R.id.navigation_settings, nav(activity).getCurrentDestination().getId());

        nav(activity).popBackStack();
        idle();
        // Read again after popping back, so the clicks reach the fragment shown now.
        clock = (MainFragment) shown(activity);
        // without the full-screen-intent permission the alarm button asks for it and stays
        clock.requireView().findViewById(R.id.alarmSettings).performClick();
        idle();
        // The first permission of the last request is the full-screen-intent one.
        assertEquals(Manifest.permission.USE_FULL_SCREEN_INTENT, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(R.id.navigation_clock, nav(activity).getCurrentDestination().getId());

        // Once that permission is granted, the same button opens the alarm settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FULL_SCREEN_INTENT);
        clock.requireView().findViewById(R.id.alarmSettings).performClick();
        idle();
        assertEquals(R.id.navigation_alarm_settings, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void unlockPreviewsTheGivenFace_buttonsOpenPaywallOrClose() throws Exception {
        MainActivity activity = openClock("classic");
        // goTo passes "owl" as the face to preview, and the unlock screen shows it even though the
        // saved face is classic.
        activity.goTo(R.id.navigation_unlock, "owl");
        idle();
        UnlockFragment unlock = (UnlockFragment) shown(activity);
        assertTrue(scene(unlock) instanceof Owl);

        unlock.requireView().findViewById(R.id.unlockFragmentUnlockButton).performClick();
        idle();
        assertEquals(R.id.navigation_paywall, nav(activity).getCurrentDestination().getId());

        nav(activity).popBackStack();
        idle();
        // Read again after the pop so the click reaches the unlock screen now on top; closing it
        // leads to the face set screen, not back to the clock.
        shown(activity).requireView().findViewById(R.id.unlockCloseButtonIV).performClick();
        idle();
        assertEquals(R.id.navigation_face_set, nav(activity).getCurrentDestination().getId());
    }
}
