/*
 * Drives the chime schedule end to end under Robolectric. Each test sets the chime preferences,
 * asks Scheduler for the next alarm from a chosen time of day, then delivers that alarm's
 * broadcast to DingReceiver and checks which sounds the shadowed SoundPool played. ShadowChimePool
 * keeps every pool that loads a file in one shared list, which setUp clears, so played() can total
 * the playbacks of one path across pools. peekNextScheduledAlarm only reads the next alarm, while
 * ringNextAlarm takes it off, so a test reads the schedule before it rings. The last test covers
 * the boot broadcast instead.
 */
package com.weltato.newringingclock

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.media.SoundPool
import android.os.Looper
import java.io.FileDescriptor
import app.prefs.AppPreferences
import com.weltato.newringingclock.receiver.DingReceiver
import com.weltato.newringingclock.widget.digital.LampClock
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowSoundPool
import scheduler.Scheduler
import task.ScheduleTask

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChimeTest.ShadowChimePool::class])
class ChimeTest {

    /**
     * Keeps the sound pools that load a file, so a test can see what they played. A file named
     * "deleted.ogg" cannot be opened (load returns 0, as the real one does); an asset is kept as "asset".
     */
    @Implements(SoundPool::class)
    class ShadowChimePool : ShadowSoundPool() {
        /**
         * Records this pool before loading, so even a pool whose file fails to open is in pools. A
         * path ending in deleted.ogg returns 0 without reaching the shadow; any other path is kept
         * by ShadowSoundPool under that path for getPathPlaybacks.
         */
        @Implementation
        override fun load(path: String, priority: Int): Int {
            pools.add(this)
            return if (path.endsWith("deleted.ogg")) 0 else super.load(path, priority)
        }

        /**
         * Loads from a file descriptor are kept under the path "asset". This overload does not add
         * the pool to pools, so an asset play is counted only on a pool that also went through the
         * path overload, as in the fallback test.
         */
        @Implementation
        fun load(fd: FileDescriptor, offset: Long, length: Long, priority: Int): Int = super.load("asset", priority)

        companion object {
            // Shared by every test and every pool in the process, so it is cleared before each
            // count.
            val pools = mutableListOf<ShadowChimePool>()
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the application's AlarmManager, through which tests read and take off the
     * scheduled alarms.
     */
    private val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val preferences = AppPreferences(app)

    @Before
    fun setUp() {
        ShadowChimePool.pools.clear()
        // Lets the app set exact alarms, so each scheduling call lands in the shadow's list.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        preferences.setDingEnabled(true) // chimes on
        preferences.setManyDingsEnabled(true) // many dings
        // A volume of 40 shows up as a left volume of 0.4 on each play in the first test.
        preferences.setVolume(40)
        preferences.setInterval(500)
        preferences.setSoundHour("/sdcard/hour.ogg")
        preferences.setSoundHalf("/sdcard/half.ogg")
        // Two full hours and two half hours are on, so each test can pick which one falls next
        // after its chosen time.
        listOf("08:00", "15:00", "15:30", "22:30").forEach { preferences.setTimeChecked(it, true) }
    }

    @Test
    fun chimeAlarmRingsTheHourSoundAndSetsTheNext() {
        // From 14:45 the first enabled time after it is 15:00 today.
        scheduleAfter(14, 45)
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(at(15, 0), alarm.triggerAtMs)

        ringNextAlarm()

        // With many dings on, 15:00 plays the hour sound 3 times and the half sound not at all,
        // and ringing has already set a further alarm.
        val plays = played("/sdcard/hour.ogg")
        assertEquals(3, plays.size)
        assertEquals(0.4f, plays[0].leftVolume)
        assertEquals(0, played("/sdcard/half.ogg").size)
        assertNotNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun aDeviceSoundThatIsGoneFallsBackToTheBundledOne() {
        preferences.setSoundHour("/sdcard/deleted.ogg")
        scheduleAfter(14, 45)
        // Loading deleted.ogg returns 0, and the three dings come from the bundled sound loaded by
        // descriptor, counted under "asset".
        ringNextAlarm()
        assertEquals(3, played("asset").size)
    }

    @Test
    fun nextRingTimeIsTheFirstEnabledOneAfterNow() {
        preferences.setTimeChecked("15:00", false)
        preferences.setTimeChecked("15:30", false)
        // With both afternoon times off, 09:10 is followed first by 22:30 the same day.
        scheduleAfter(9, 10)
        var alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(at(22, 30), alarm.triggerAtMs)
        val intent = shadowOf(alarm.operation).savedIntent
        assertEquals(DingReceiver::class.java.name, intent.component!!.className)
        assertEquals("22:30", intent.getStringExtra("time"))
        // The intent carries the time as text and a ring count; 22:30 gives a count of 1.
        assertEquals(1, intent.getIntExtra("ring", 0))

        // the time ringing now and those before it fall on the next day
        scheduleAfter(22, 30)
        alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(at(8, 0) + Duration.ofDays(1).toMillis(), alarm.triggerAtMs)
        // 08:00 carries a ring count of 8, against 1 for the half hour 22:30.
        assertEquals(8, shadowOf(alarm.operation).savedIntent.getIntExtra("ring", 0))
    }

    @Test
    fun halfHourSoundOnTheHalfAndOneDingWhenManyDingsIsOff() {
        // 15:10 is followed by the half hour 15:30, which plays the half sound once and no hour
        // sound.
        scheduleAfter(15, 10)
        ringNextAlarm()
        assertEquals(1, played("/sdcard/half.ogg").size)
        assertEquals(0, played("/sdcard/hour.ogg").size)

        // Cleared so the second ring counts only the pools it makes.
        ShadowChimePool.pools.clear()
        preferences.setManyDingsEnabled(false)
        scheduleAfter(14, 45)
        ringNextAlarm()
        // With many dings off, the full hour 15:00 plays once instead of 3 times.
        assertEquals(1, played("/sdcard/hour.ogg").size)
    }

    @Test
    fun skippedChimeStillSetsTheNext() {
        // the time was switched off after its alarm was set
        scheduleAfter(14, 45)
        // The alarm was set for 15:00 while it was on; turning the time off now makes that alarm
        // play nothing.
        preferences.setTimeChecked("15:00", false)
        ringNextAlarm()
        assertTrue(ShadowChimePool.pools.isEmpty())
        assertNotNull(alarms.peekNextScheduledAlarm())

        preferences.setDingEnabled(false) // chimes off
        // Rings the alarm the skipped one set; with chimes off it plays nothing, yet a next alarm
        // is still set.
        ringNextAlarm()
        assertTrue(ShadowChimePool.pools.isEmpty())
        assertNotNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun bootSetsTheChimeAndTheAlarmAndStartsTheLampClock() {
        preferences.setAlarmEnabled(true) // alarm on
        preferences.setDayEnabled(0, true)
        // The boot broadcast is addressed to this package, and idling the main looper lets its
        // receivers run.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        val targets = alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent.component?.className }
        // Exactly two alarms are set with the alarm and day 0 switched on, one of them aimed at
        // DingReceiver.
        assertEquals(2, targets.size)
        assertTrue(DingReceiver::class.java.name in targets)
        assertEquals(LampClock.UpdateTimeService::class.java.name,
            shadowOf(app).nextStartedService.component!!.className)
    }

    private fun scheduleAfter(hour: Int, minute: Int) {
        // Schedules from the given time of day today, so the next alarm is the first enabled time
        // after it.
        Scheduler.schedule(ScheduleTask(), app, calendar(hour, minute))
    }

    // takes the next alarm off the schedule, delivers its broadcast (a copy of its intent, as the
    // system does) and lets the receiver's coroutine load, ring and finish
    private fun ringNextAlarm() {
        val alarm = alarms.nextScheduledAlarm!!
        app.sendBroadcast(Intent(shadowOf(alarm.operation).savedIntent))
        // idleFor moves the looper clock ten seconds ahead, running posted and delayed work,
        // including the gaps between dings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
    }

    /**
     * Totals the plays of one path over every recorded pool.
     */
    private fun played(path: String) = ShadowChimePool.pools.flatMap { it.getPathPlaybacks(path) }

    private fun at(hour: Int, minute: Int) = calendar(hour, minute).timeInMillis

    /**
     * Today's date with the given hour and minute and zero seconds and milliseconds, in the
     * default time zone.
     */
    private fun calendar(hour: Int, minute: Int): Calendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
