/*
 * Drives the alarm feature end to end under Robolectric: the settings and melody screens inside
 * MainActivity, the scheduled alarm, the receivers and services that ring it, and AlarmActivity's
 * stop and snooze. Every MediaPlayer is recorded as it is created, and the shadow alarm manager
 * holds what the code schedules. Tests advance time only through idle and then read the last
 * player and the next scheduled alarm. Expected ring times are recomputed by expectedNext, day by
 * day from now, from the same days and time written through setAlarm.
 */
package com.weltato.newringingclock

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import app.core.AlarmResult
import com.weltato.newringingclock.alarm.AlarmActivity
import com.weltato.newringingclock.android.R
import com.weltato.newringingclock.receiver.AlarmReceiver
import com.weltato.newringingclock.receiver.alarm.AlarmService2
import com.weltato.newringingclock.util.AlarmService
import com.weltato.newringingclock.receiver.alarm.NotificationReceiver
import java.io.File
import java.io.IOException
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ringing.RingingPreferences

/**
 * Robolectric runs each test on the JVM with shadowed Android services, so alarms, services and
 * players are inspected rather than real.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmTest {

    private val ctx: Application = RuntimeEnvironment.getApplication()
    private val prefs: RingingPreferences get() = RingingApplication.preferences
    /**
     * Shadow of the system alarm manager; its peek and fire calls act on what the app code has
     * set.
     */
    private val alarms get() = shadowOf(ctx.getSystemService(AlarmManager::class.java))
    /**
     * Every player in creation order, so players.last() is the one made most recently.
     */
    private val players = mutableListOf<Pair<MediaPlayer, ShadowMediaPlayer>>()

    @Before
    fun setUp() {
        // Grants exact alarms so scheduling here does not depend on that permission.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // An asset plays from its descriptor, known by its offset; its bare name is no file.
        DataSource.setFileDescriptorTransform { _, offset -> "fd@$offset" }
        // Every source reports a 1000 ms duration with no preparation delay, so prepare succeeds
        // for any source not given an exception.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        (1..3).forEach { ShadowMediaPlayer.addException(DataSource.toDataSource("sfx/alarm_$it.ogg"), IOException("no file")) }
        ShadowMediaPlayer.setCreateListener { player, shadow -> players += player to shadow }
    }

    /**
     * The data source a bundled asset gets under the transform in setUp; for example, an asset at
     * offset 512 becomes fd@512.
     */
    private fun asset(path: String) = DataSource.toDataSource("fd@${ctx.assets.openFd(path).startOffset}")

    /**
     * Advances the main looper's clock by the given seconds and runs what falls due; 0 runs only
     * what is already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Monday is 0, as in the preferences. */
    private fun dayIndex(c: Calendar) = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7

    /**
     * Now plus the given minutes with seconds and milliseconds zeroed: at 10:07:42, inMinutes(5)
     * gives 10:12:00 and inMinutes(-60) gives 09:07:00.
     */
    private fun inMinutes(minutes: Int) = Calendar.getInstance().apply {
        add(Calendar.MINUTE, minutes)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /** The first time at hour:minute on an enabled day after now, found day by day. */
    private fun expectedNext(days: Set<Int>, hour: Int, minute: Int): Long {
        val now = Calendar.getInstance()
        val c = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Days must not be empty, or this never ends. For example, with now at Wednesday 10:00,
        // days {0} and 08:30, Wednesday 08:30 is past and not a Monday, so it steps to the next
        // Monday 08:30.
        while (!(dayIndex(c) in days && c.after(now))) c.add(Calendar.DAY_OF_YEAR, 1)
        return c.timeInMillis
    }

    /**
     * Writes the switch, the time and all seven day flags, so days enabled by an earlier call are
     * turned off.
     */
    private fun setAlarm(on: Boolean, days: Set<Int>, hour: Int, minute: Int) {
        prefs.setAlarmEnabled(on)
        (0 until 7).forEach { prefs.setDayEnabled(it, it in days) }
        prefs.setAlarmHour(hour)
        prefs.setAlarmMinutes(minute)
    }

    private fun nextTime(): Long {
        var time: Long? = null
        // The result is read inside the callback; time!! needs setup to call it before returning,
        // and the cast needs a Value result.
        app.alarm.AlarmScheduler().setup(ctx) { result -> time = (result as AlarmResult.Value<Long>).value }
        return time!!
    }

    /**
     * The shown screen: the first child fragment of the fragment in the main container, whose view
     * holds that screen's widgets.
     */
    private fun screen(activity: MainActivity): View =
        activity.supportFragmentManager.findFragmentById(R.id.mainActivityFragmentContainer)!!
            .childFragmentManager.fragments.first().requireView()

    /** The clock (onboarding done, splash over), then its alarm button with the full-screen grant. */
    private fun openAlarmSettings(): Pair<MainActivity, View> {
        prefs.setOnboardingShown(true)
        shadowOf(ctx).grantPermissions(Manifest.permission.USE_FULL_SCREEN_INTENT)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(1)
        screen(activity).findViewById<View>(R.id.alarmSettings)!!.performClick()
        idle()
        return activity to screen(activity)
    }

    @Test
    fun alarmSettingsShowSaveAndScheduleOnLeaving() {
        val (activity, view) = openAlarmSettings()
        val time = view.findViewById<TextView>(R.id.setupAlarmTimeTV)
        // Defaults before any change: 8:30, seven day items starting with Monday, the alarm off
        // and the hider covering the settings.
        assertEquals("8 : 30", time.text.toString())
        val days = view.findViewById<ViewGroup>(R.id.setupAlarmDaysContainerLL)
        assertEquals(7, days.childCount)
        assertEquals("Mon", days.getChildAt(0).findViewById<TextView>(R.id.dayItemTextTV).text.toString())
        val switch = view.findViewById<CompoundButton>(R.id.setupAlarmSwitch)
        assertFalse(switch.isChecked)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.setupAlarmHiderFL).visibility)

        // Target's seconds are zero, matching the picker's whole minutes, so triggerAtTime can be
        // compared with it exactly.
        val target = inMinutes(120)
        time.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(target.get(Calendar.HOUR_OF_DAY), target.get(Calendar.MINUTE))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(target.get(Calendar.HOUR_OF_DAY), prefs.alarmHour)
        assertEquals(target.get(Calendar.MINUTE), prefs.alarmMinutes)
        assertEquals("%d : %02d".format(target.get(Calendar.HOUR_OF_DAY), target.get(Calendar.MINUTE)), time.text.toString())
        // Enables target's own weekday, which is tomorrow when two hours ahead crosses midnight,
        // so the first enabled ring is target itself.
        days.getChildAt(dayIndex(target)).performClick()
        assertTrue(prefs.isDayEnabled(dayIndex(target)))
        switch.performClick()
        assertTrue(prefs.isAlarmEnabled)
        assertEquals(View.GONE, view.findViewById<View>(R.id.setupAlarmHiderFL).visibility)
        // Changes are saved at once, but nothing is scheduled until the screen is left.
        assertNull(alarms.peekNextScheduledAlarm())

        activity.onBackPressed()
        idle()
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(target.timeInMillis, alarm.triggerAtTime)
        assertEquals(NotificationReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    @Test
    fun melodyScreenPlaysForTenSecondsAndSavesBundledOrDeviceMelody() {
        val (activity, settings) = openAlarmSettings()
        settings.findViewById<View>(R.id.setupAlarmMusicTV)!!.performClick()
        idle()
        val view = screen(activity)
        val list = view.findViewById<ViewGroup>(R.id.setAlarmMusicListLL)
        val buttons = (0 until list.childCount).map { list.getChildAt(it).findViewById<RadioButton>(R.id.setTimesCheckbox) }
        assertEquals(listOf("Alarm 1", "Alarm 2", "Alarm 3"), buttons.map { it.text.toString() })
        assertEquals(listOf(true, false, false), buttons.map { it.isChecked })

        // Choosing a melody saves its asset path at once; playback starts only after the looper
        // runs.
        buttons[1].performClick()
        assertEquals("sfx/alarm_2.ogg", prefs.ringtoneUri)
        assertEquals(listOf(false, true, false), buttons.map { it.isChecked })
        idle()
        val player = players.last().second
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        assertEquals(asset("sfx/alarm_2.ogg"), player.dataSource)
        assertEquals("sfx/alarm_2.ogg", prefs.ringtoneUri)
        idle(10)
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.state)

        // Declined once: the device option asks for the permission again.
        shadowOf(ctx.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO, true)
        view.findViewById<View>(R.id.setAlarmMusicFromDeviceCL)!!.performClick()
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())

        // From the device: picked, copied to the app's alarm folder, played and saved.
        shadowOf(ctx).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // A 64-byte file as the picked ringtone, so the copy's length shows its bytes were copied.
        val picked = File(ctx.cacheDir, "song.mp3").apply { writeBytes(ByteArray(64)) }
        view.findViewById<View>(R.id.setAlarmMusicFromDeviceCL)!!.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.fromFile(picked)))
        idle()
        // The copy has a fixed place under the app's external files, and the saved preference is
        // its absolute path rather than the picked URI.
        val saved = File(ctx.getExternalFilesDir(null), "alarm/saved_alarm.mp3")
        assertEquals(saved.absolutePath, prefs.ringtoneUri)
        assertEquals(64L, saved.length())
        assertEquals(DataSource.toDataSource(saved.absolutePath), players.last().second.dataSource)
        assertTrue(view.findViewById<RadioButton>(R.id.setAlarmMusicFromDeviceRB)!!.isChecked)
        assertEquals(listOf(false, false, false), buttons.map { it.isChecked })
    }

    /**
     * Schedules, fires the next alarm in the shadow and follows it. It returns null when no
     * service was started, and otherwise the AlarmActivity opened by the foreground notification's
     * full-screen intent.
     */
    private fun fireAlarm(): ActivityController<AlarmActivity>? {
        alarm.AlarmScheduler.reschedule(ctx, true)
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        idle()
        val started = shadowOf(ctx).nextStartedService ?: return null
        assertEquals(AlarmService2::class.java.name, started.component!!.className)
        // Robolectric only records started services, so the service is built and started by hand
        // to run onCreate and onStartCommand.
        val service = Robolectric.buildService(AlarmService2::class.java, started).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        val open = shadowOf(notification.fullScreenIntent).savedIntent
        assertEquals(AlarmActivity::class.java.name, open.component!!.className)
        return Robolectric.buildActivity(AlarmActivity::class.java, open).setup()
    }

    @Test
    fun alarmFiresOnEnabledDayPlaysLoopingAndStopEndsIt() {
        // An hour in the past with every day on, so after stopping, the next ring is this time
        // tomorrow.
        val at = inMinutes(-60)
        setAlarm(true, (0 until 7).toSet(), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE))
        prefs.setRingtone("sfx/alarm_3.ogg")
        val controller = fireAlarm()!!
        val activity = controller.get()
        idle()
        val (player, shadow) = players.last()
        assertTrue(player.isLooping)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.state)
        assertEquals(asset("sfx/alarm_3.ogg"), shadow.dataSource)

        activity.findViewById<View>(R.id.alarmStopButton)!!.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(AlarmService2::class.java.name, shadowOf(ctx).nextStoppedService.component!!.className)
        // The release to END is asserted only after pausing, stopping and destroying the activity.
        controller.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadow.state)
        assertFalse(prefs.isSleep)
        assertNull(shadowOf(ctx.getSystemService(NotificationManager::class.java)).getNotification(AlarmActivity.NOTIFICATION_ID))
        assertEquals(expectedNext((0 until 7).toSet(), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)),
            alarms.peekNextScheduledAlarm()!!.triggerAtTime)
    }

    @Test
    fun sleepOrBackSnoozesFiveMinutesWithReopenNotification() {
        setAlarm(true, (0 until 7).toSet(), 7, 0)
        // Runs once with the sleep button and once with a back press.
        for (leave in listOf(R.id.alarmSleepButton, 0)) {
            val controller = fireAlarm()!!
            val activity = controller.get()
            if (leave == 0) activity.onBackPressed() else activity.findViewById<View>(leave)!!.performClick()
            // The snooze is set during pause, so it is compared with now plus five minutes read
            // both before and after; either matches when a minute boundary falls between the two
            // reads.
            val before = inMinutes(5).timeInMillis
            controller.pause()
            assertTrue(prefs.isSleep)
            val reopen = shadowOf(ctx.getSystemService(NotificationManager::class.java)).getNotification(AlarmActivity.NOTIFICATION_ID)
            assertEquals(AlarmActivity::class.java.name, shadowOf(reopen.contentIntent).savedIntent.component!!.className)
            val snooze = alarms.peekNextScheduledAlarm()!!.triggerAtTime
            assertTrue(snooze == before || snooze == inMinutes(5).timeInMillis)
            // Clears the snooze so the next round starts from a normal ring.
            prefs.setSleep(false)
        }
    }

    @Test
    fun disabledDayDoesNotRingAndSetsTheNextAlarm() {
        val today = dayIndex(Calendar.getInstance())
        // Today is off and the rest are on. For example, on a Wednesday (2) the days are {0, 1, 3,
        // 4, 5, 6}, so the next ring is tomorrow at 6:45.
        val days = (0 until 7).toSet() - today
        setAlarm(true, days, 6, 45)
        // Delivers the ring broadcast directly; on a disabled day no service starts, but the next
        // alarm is still set.
        ctx.sendBroadcast(NotificationReceiver.factory.createIntent(ctx, true))
        idle()
        assertNull(shadowOf(ctx).nextStartedService)
        assertEquals(expectedNext(days, 6, 45), alarms.peekNextScheduledAlarm()!!.triggerAtTime)
    }

    @Test
    fun secondPathReceiverAndServicePostTheFullScreenAlarm() {
        setAlarm(true, (0 until 7).toSet(), 6, 45)
        // The broadcast alone posts notification 0 opening AlarmActivity full screen, and the
        // service started by hand posts the same as its foreground notification.
        ctx.sendBroadcast(AlarmReceiver.factory.createIntent(ctx))
        idle()
        val posted = shadowOf(ctx.getSystemService(NotificationManager::class.java)).getNotification(0)
        assertEquals(AlarmActivity::class.java.name, shadowOf(posted.fullScreenIntent).savedIntent.component!!.className)
        val service = Robolectric.buildService(AlarmService::class.java).create().startCommand(0, 1).get()
        val foreground = shadowOf(service).lastForegroundNotification
        assertEquals(AlarmActivity::class.java.name, shadowOf(foreground.fullScreenIntent).savedIntent.component!!.className)
    }

    @Test
    fun nextAlarmIsTheFirstEnabledDayAfterNow() {
        val earlier = inMinutes(-30)
        val later = inMinutes(30)
        // Fourteen cases: each weekday alone, with the time 30 minutes before and after now,
        // covering today, later this week and a week ahead.
        for (day in 0 until 7) for (at in listOf(earlier, later)) {
            val (h, m) = at.get(Calendar.HOUR_OF_DAY) to at.get(Calendar.MINUTE)
            setAlarm(true, setOf(day), h, m)
            assertEquals("day $day at $h:$m", expectedNext(setOf(day), h, m), nextTime())
        }
        // Two enabled days at the last minute of a day; the nearer one must win.
        setAlarm(true, setOf(1, 4), 23, 59)
        assertEquals(expectedNext(setOf(1, 4), 23, 59), nextTime())
    }

    @Test
    fun alarmOffOrNoDayCancelsAndSnoozeIsFiveMinutesOn() {
        // Two ways to turn the alarm off: the switch off with a day set, and the switch on with no
        // day.
        for ((on, days) in listOf(false to setOf(2), true to emptySet())) {
            setAlarm(true, setOf(2), 9, 15)
            // Each round first sets one alarm, so the empty list after the change shows it was
            // cancelled.
            alarm.AlarmScheduler.reschedule(ctx, true)
            assertEquals(1, alarms.scheduledAlarms.size)
            setAlarm(on, days, 9, 15)
            alarm.AlarmScheduler.reschedule(ctx, true)
            assertTrue(alarms.scheduledAlarms.isEmpty())
        }

        setAlarm(true, setOf(2), 9, 15)
        // While snoozing, the next time is five minutes from now whatever the ring time, checked
        // against both minute reads as in the snooze test.
        prefs.setSleep(true)
        val before = inMinutes(5).timeInMillis
        val snooze = nextTime()
        assertTrue(snooze == before || snooze == inMinutes(5).timeInMillis)
    }
}
