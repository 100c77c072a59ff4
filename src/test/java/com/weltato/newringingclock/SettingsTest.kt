/*
 * Drives MainActivity under Robolectric through the settings screens and checks that each control
 * writes the expected preference and that saved values show again on a later visit. The tests also
 * cover the sound, face, wallpaper, privacy and ring-time screens. A test reaches a screen through
 * activity.goTo or a settings button, taps views, then runs the main looper with idle so that
 * posted work such as navigation, popups and toasts finishes before its asserts. screen() finds
 * the fragment now shown in the nav host. rows and boxes read the rows a list screen builds, in
 * the same order as the FaceProvider or RingsProvider lists the tests compare them with.
 * Preferences are read back through RingingApplication.preferences.
 */
package com.weltato.newringingclock

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.faces.FaceProvider
import com.weltato.newringingclock.android.R
import com.weltato.newringingclock.setup.RingsProvider
import com.weltato.newringingclock.wallpaper.WallpaperLauncher
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var activity: MainActivity
    /**
     * A getter rather than a stored value, so each access reads RingingApplication.preferences
     * anew instead of a reference captured when the test object was made.
     */
    private val prefs get() = RingingApplication.preferences

    @Before
    fun start() {
        // setup() takes the activity through create, start and resume, so its views and nav host
        // exist before any test runs.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the splash
    }

    /**
     * Runs the main-looper tasks that are already due without moving the clock, unlike the idleFor
     * in start.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The nav host sits in mainActivityFragmentContainer, and its child manager's primary
     * navigation fragment is the destination now shown; either `!!` fails the test if no screen is
     * there.
     */
    private fun screen(): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.mainActivityFragmentContainer)!!
            .childFragmentManager.primaryNavigationFragment!!

    /**
     * The id of the nav graph destination now current, compared with R.id.navigation_* values to
     * see where a tap led.
     */
    private fun destination() =
        Navigation.findNavController(activity, R.id.mainActivityFragmentContainer).currentDestination!!.id

    /** Opens settings through the navigator and taps one of its buttons. */
    private fun fromSettings(button: Int) {
        // Null arguments: the settings screen opens with no extras.
        activity.goTo(R.id.navigation_settings, null)
        idle()
        click(button)
    }

    private fun click(id: Int) {
        // requireView throws if the fragment has no view yet, so this must follow an idle that let
        // navigation finish.
        screen().requireView().findViewById<View>(id).performClick()
        // Idling after every tap lets work the click posted, such as navigation or a popup, run
        // before the caller asserts.
        idle()
    }

    private fun rows(container: Int): List<View> =
        screen().requireView().findViewById<ViewGroup>(container).let { group -> (0 until group.childCount).map(group::getChildAt) }

    /**
     * Sound rows and ring-time rows both keep their box under R.id.setTimesCheckbox, so this
     * helper serves both lists.
     */
    private fun boxes(container: Int): List<CompoundButton> = rows(container).map { it.findViewById(R.id.setTimesCheckbox) }

    /** Taps a settings button that opens a popup menu, then the item with the given id. */
    private fun pick(button: Int, item: Int) {
        click(button)
        // The popup that the button opened is the application's latest popup window; its content
        // is a ListView whose adapter items are MenuItems.
        val list = shadowOf(activity.application).latestPopupWindow.contentView as ListView
        // first throws if no item has the id, so an item missing from the menu fails the test
        // here.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == item }
        // The list itself stands in for the row view and the row id is 0; the listener is told
        // only the position.
        list.performItemClick(list, position, 0)
        idle()
    }

    @Test
    fun settingsControlsSaveTheirPreferencesAndShowThemOnTheNextVisit() {
        activity.goTo(R.id.navigation_settings, null)
        idle()
        click(R.id.settingsDingEnabled)
        click(R.id.settingsDingsAsHours)
        click(R.id.settingsSoundAtWallpaper)
        // setProgress reports fromUser as false, so this assert holds only if the screen saves a
        // change made from code as well as one made by touch.
        screen().requireView().findViewById<SeekBar>(R.id.settingsDingSoundVolumeSB).progress = 40
        assertFalse(prefs.isDingEnabled())
        assertFalse(prefs.isManyDingsEnabled())
        assertTrue(prefs.isWallSoundEnabled())
        assertEquals(40, prefs.getVolume())

        // In this order each pick differs from the one before, so every assert sees a new write:
        // short gives 1000, long 3000, then medium 2000.
        for ((item, interval) in listOf(R.id.interval_short to 1000L, R.id.interval_long to 3000L, R.id.interval_medium to 2000L)) {
            pick(R.id.settingsSetInterval, item)
            assertEquals(interval, prefs.getInterval())
        }
        // As with the intervals, each channel differs from the previous one, so a pick that saved
        // nothing would fail on the next assert.
        for ((item, channel) in listOf(R.id.channel_alarm to 4, R.id.channel_ring to 2, R.id.channel_notifications to 5, R.id.channel_music to 3)) {
            pick(R.id.settingsSetChannel, item)
            assertEquals(channel, prefs.getChannel())
        }
        // Takes the first word of every message logged under the Analytics tag as the event name;
        // containsAll ignores order and repeats.
        val events = ShadowLog.getLogsForTag("Analytics").map { it.msg.substringBefore(' ') }
        assertTrue(events.containsAll(listOf("settings_ding", "settings_beats", "settings_sound_at_wallpaper", "settings_interval", "settings_channel")))

        // Leaving for the ring-time screen and coming back builds a new settings view, so the
        // checks below read states restored from preferences, not the views just tapped.
        click(R.id.settingsSetTimes)
        activity.goTo(R.id.navigation_settings, null)
        idle()
        val again = screen().requireView()
        assertFalse(again.findViewById<CheckBox>(R.id.settingsDingEnabled).isChecked)
        assertFalse(again.findViewById<CheckBox>(R.id.settingsDingsAsHours).isChecked)
        assertTrue(again.findViewById<CheckBox>(R.id.settingsSoundAtWallpaper).isChecked)
        assertEquals(40, again.findViewById<SeekBar>(R.id.settingsDingSoundVolumeSB).progress)
        // Tapping the title leads back to the clock screen.
        click(R.id.settingsTitleTV)
        assertEquals(R.id.navigation_clock, destination())
    }

    @Test
    fun privacyOpensTheSiteOrTellsThereIsNoBrowser() {
        fromSettings(R.id.settingsPrivacy)
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)

        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // when nothing resolves the intent, so the second tap finds no browser and the screen must
        // show the error toast.
        shadowOf(activity.application).checkActivities(true)
        click(R.id.settingsPrivacy)
        assertEquals(activity.getString(R.string.toast_browser_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aChosenFaceIsSavedAndALockedFaceOpensTheUnlockScreen() {
        prefs.setShakeToSnooze(true) // subscriptions offered, none active: premium faces are locked
        fromSettings(R.id.settingsSelectFace)
        // The face list must match FaceProvider one to one and in order: name, preview image and
        // premium mark per row.
        val faces = FaceProvider().getFaces()
        val rows = rows(R.id.setFaceContainerLL)
        assertEquals(faces.size, rows.size)
        rows.forEachIndexed { i, row ->
            assertEquals(activity.getString(faces[i].previewName), row.findViewById<CheckBox>(R.id.setFaceCheckbox).text)
            // createdFromResId is the resource the ImageView's drawable was loaded from, so each
            // row must show its own face's preview.
            assertEquals(faces[i].previewImage, shadowOf(row.findViewById<android.widget.ImageView>(R.id.setFacePreviewIV).drawable).createdFromResId)
            assertEquals(faces[i].premium, row.findViewById<View>(R.id.setFacePremiumImageIV).visibility == View.VISIBLE)
        }

        rows[1].performClick()
        assertEquals(faces[1].name, prefs.getThemeName())
        // Only the first two rows are checked here: after picking face 1, row 0 is cleared and row
        // 1 checked.
        assertEquals(listOf(false, true), rows.take(2).map { it.findViewById<CheckBox>(R.id.setFaceCheckbox).isChecked })

        // Taps the first premium face. If no face were premium, indexOfFirst would give -1 and the
        // lookup would throw. With no subscription active the face is locked, so the saved theme
        // stays face 1.
        rows[faces.indexOfFirst { it.premium }].performClick()
        idle()
        assertEquals(R.id.navigation_unlock, destination())
        assertEquals(faces[1].name, prefs.getThemeName())
    }

    @Test
    fun theWallpaperButtonOpensThePickerOnceAFaceIsChosen() {
        // The wallpaper button first opens the face list, and picking row 2 both saves that face
        // and starts the system live-wallpaper chooser.
        fromSettings(R.id.settingsSetAsWallpaper)
        rows(R.id.setFaceContainerLL)[2].performClick()
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        // The chooser must be preset to this app's WallpaperLauncher service through the
        // live-wallpaper component extra.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.action)
        assertEquals(
            ComponentName(activity, WallpaperLauncher::class.java),
            intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
        )
        assertEquals(FaceProvider().getFaces()[2].name, prefs.getThemeName())
    }

    @Test
    fun hourAndHalfHourSoundsAreListedPlayedAndSavedApart() {
        // Gives every data source 100 ms of media and no preparation delay, so any sound the
        // screens load can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        val players = mutableListOf<ShadowMediaPlayer>()
        // Collects the shadow of each MediaPlayer as it is created, so players.last() is the one
        // made for the latest tap.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val sounds = RingsProvider().getSounds(activity)

        fromSettings(R.id.settingsSoundAtHour)
        // Box labels must equal RingsProvider sound names, in order.
        assertEquals(sounds.map { it.name }, boxes(R.id.setSoundContainerLL).map { it.text.toString() })
        boxes(R.id.setSoundContainerLL)[0].performClick()
        assertEquals(sounds[0].path, prefs.getSound(true))
        // Choosing a sound also plays it: the newest player is STARTED.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)

        fromSettings(R.id.settingsSoundAtHalfHour)
        boxes(R.id.setSoundContainerLL)[2].performClick()
        // The half-hour choice is saved under the false key and leaves the hour sound under the
        // true key as it was.
        assertEquals(sounds[2].path, prefs.getSound(false))
        assertEquals(sounds[0].path, prefs.getSound(true))
        // Only the chosen row is checked, so the half-hour list shows its own saved sound, not the
        // hour one.
        assertEquals(listOf(false, false, true), boxes(R.id.setSoundContainerLL).map { it.isChecked })
    }

    @Test
    fun aDeviceSoundComesFromTheSystemPickerUnlessASubscriptionIsDue() {
        prefs.setShakeToSnooze(true) // subscriptions offered, none active
        fromSettings(R.id.settingsSoundAtHour)
        click(R.id.setSoundFromDeviceButton)
        // Without an active subscription the device-sound button opens the paywall instead of the
        // picker.
        assertEquals(R.id.navigation_paywall, destination())
        click(R.id.paywallCloseButtonIV) // closes back to the screen that opened it
        assertEquals(R.id.navigation_sound_set, destination())

        prefs.setShowSeconds(true) // subscribed
        // once denied, the reason shows and the permission is asked for again
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO, true)
        fromSettings(R.id.settingsSoundAtHour)
        click(R.id.setSoundFromDeviceButton)
        // With the rationale flag set the screen still asks again, and READ_MEDIA_AUDIO is the
        // only permission it requests.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // With the permission granted the button goes straight to the system ringtone picker,
        // started for a result.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        fromSettings(R.id.settingsSoundAtHour)
        click(R.id.setSoundFromDeviceButton)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)
        val picked = Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("file:///sdcard/Ringtones/bell.ogg"))
        // Delivers RESULT_OK with a picked file URI back to the picker's request; only the path
        // part of the URI, without its scheme, is saved as the hour sound.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        idle()
        assertEquals("/sdcard/Ringtones/bell.ogg", prefs.getSound(true))
        assertTrue(screen().requireView().findViewById<CheckBox>(R.id.setSoundFromDeviceButton).isChecked)
        // A device sound checks the device button and clears every listed box.
        assertEquals(listOf(false, false, false), boxes(R.id.setSoundContainerLL).map { it.isChecked })
    }

    @Test
    fun aSoundThatCannotPlayLeavesTheSavedOneAndSaysSo() {
        val sounds = RingsProvider().getSounds(activity)
        // Saves sound 1 first, so the failed pick of sound 0 below has a known value to keep.
        prefs.setSound(sounds[1].path, true)
        ShadowMediaPlayer.setMediaInfoProvider { null } // the player can open no file

        fromSettings(R.id.settingsSoundAtHour)
        boxes(R.id.setSoundContainerLL)[0].performClick()
        idle()
        assertEquals(sounds[1].path, prefs.getSound(true))
        // After the failure the list still marks the saved sound 1, not the tapped row 0, and a
        // common error toast is shown.
        assertEquals(listOf(false, true, false), boxes(R.id.setSoundContainerLL).map { it.isChecked })
        assertEquals(activity.getString(R.string.common_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun everyRingTimeHasACheckBoxSavedUnderItsLabel() {
        // The ring-time screen has one box per RingsProvider time, labelled with the time's label
        // and checked when the time is a default.
        val times = RingsProvider().getRingTimes(activity)
        fromSettings(R.id.settingsSetTimes)
        val boxes = boxes(R.id.setTimeContainerLL)
        assertEquals(times.map { it.label }, boxes.map { it.text.toString() })
        assertEquals(times.map { it.isDefault }, boxes.map { it.isChecked })

        // Each tap flips a box from its default, so the saved state becomes the opposite of
        // isDefault; the list needs at least 21 times.
        boxes[0].performClick()
        boxes[20].performClick()
        assertEquals(!times[0].isDefault, prefs.isTimeChecked(times[0].label))
        assertEquals(!times[20].isDefault, prefs.isTimeChecked(times[20].label))
        // Box 1 was not tapped, so it must still read as its default.
        assertEquals(times[1].isDefault, prefs.isTimeChecked(times[1].label))
    }
}
