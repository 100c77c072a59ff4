/*
 * Computes the epoch-millisecond time of the next alarm from the shared preferences and passes it
 * to a caller-supplied callback rather than scheduling anything itself. setup is the only entry
 * point: it logs and, when a callback is given, runs computeNextAlarmTime, whose result is either
 * a future time or -1 meaning no alarm. On both -1 paths the existing alarm pending intent is
 * cancelled first, so an alarm set earlier does not still fire once the alarm is off.
 */
package app.alarm

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import app.core.AlarmResult
import app.core.Scheduler
import app.ui.util.DebugLogger
import app.ui.util.createAlarmPendingIntent
import com.weltato.newringingclock.RingingApplication
import java.util.Calendar

class AlarmScheduler : Scheduler<Context> {

    private fun computeNextAlarmTime(context: Context): AlarmResult<Long> {
        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val preferences = RingingApplication.preferences
        val alarmEnabled = preferences.isAlarmEnabled
        val canScheduleExact =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                alarmManager.canScheduleExactAlarms()
            } else {
                true
            }
        // Below Android 12 canScheduleExactAlarms does not exist, so exact scheduling counts as
        // allowed there; if it is not allowed, or the alarm is off, the result is the -1 sentinel.
        if (!alarmEnabled || !canScheduleExact) {
            DebugLogger.instance.logRingingTest(
                context,
                "setup alarm exit, has no required conditions"
            )
            context.createAlarmPendingIntent()?.let { pendingIntent ->
                alarmManager.cancel(pendingIntent)
            }
            return AlarmResult.Value(-1L)
        }
        // Find nearest day after this
        val calendar = Calendar.getInstance()
        val calendarNow = Calendar.getInstance()
        var hasActiveDay = false
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        (0 until 7).forEach { day ->
            hasActiveDay = hasActiveDay || preferences.isDayEnabled(day)
        }
        if (!hasActiveDay) {
            DebugLogger.instance.logRingingTest(
                context,
                "setup alarm exit, no active days"
            )
            context.createAlarmPendingIntent()?.let { pendingIntent ->
                alarmManager.cancel(pendingIntent)
            }
            return AlarmResult.Value(-1L)
        }
        if (!preferences.isSleep) {
            // Starts from Monday of the calendar's current week, so loop index day 0 lines up with
            // Monday; the week starts on Monday whatever the locale, so a Sunday is not behind it.
            calendar.firstDayOfWeek = Calendar.MONDAY
            calendar.set(
                Calendar.DAY_OF_WEEK,
                Calendar.MONDAY
            )
            // The minute comes from preferences.alarmMinutes and the hour from
            // preferences.alarmHour.
            calendar.set(Calendar.MINUTE, preferences.alarmMinutes)
            calendar.set(Calendar.HOUR_OF_DAY, preferences.alarmHour)
            var dayFound = false
            // Walks Monday to Sunday of the current week, and a day qualifies only when it is
            // enabled and its alarm moment is still ahead of now. Example: on Wednesday 10:00 with
            // an 08:00 alarm and only Monday enabled, every day fails and the calendar ends on
            // next Monday 08:00.
            for (day in 0 until 7) {
                if (preferences.isDayEnabled(day) && calendar.after(calendarNow)) {
                    dayFound = true
                    break
                }
                calendar.add(Calendar.DAY_OF_YEAR, 1)
            }
            if (!dayFound) {
                // Repeats the walk over the following week, where every day lies in the future, so
                // the first enabled day wins, and the hasActiveDay check above ensures there is
                // one. In the Wednesday example this stops at once on next Monday.
                for (day in 0 until 7) {
                    if (preferences.isDayEnabled(day) && calendar.after(calendarNow)) {
                        break
                    }
                    calendar.add(Calendar.DAY_OF_YEAR, 1)
                }
            }
        } else {
            // repeating: next alarm five minutes from now
            calendar.timeInMillis = calendarNow.timeInMillis + 300000
        }
        // The sleep branch copies the current time with its seconds, so truncating here puts the
        // alarm 4 to 5 minutes out: 10:00:40 becomes 10:05:40, then 10:05:00.
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        DebugLogger.instance.logRingingTest(
            context, "setup alarm to " + calendar.time
        )
        return AlarmResult.Value(calendar.timeInMillis)
    }

    /**
     * With a null callback nothing is computed, so no cancellation happens either.
     */
    override fun setup(context: Context, schedule: ((AlarmResult<Long>) -> Unit)?) {
        DebugLogger.instance.logRingingTest(context, "setup alarm")
        schedule?.invoke(computeNextAlarmTime(context))
    }


}
