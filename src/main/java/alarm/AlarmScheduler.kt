package alarm

import android.app.AlarmManager
import android.content.Context
import app.core.AlarmResult
import app.ui.util.createAlarmPendingIntent

/**
 * Reschedules the alarm now: [app.alarm.AlarmScheduler] computes the next time, which is set as
 * an exact alarm to the alarm's receiver, or -1 when it has cancelled the alarm instead.
 */
object AlarmScheduler {

    /**
     * With [schedule] false no callback is given, so nothing is computed and nothing changes.
     */
    @JvmStatic
    fun reschedule(context: Context, schedule: Boolean) {
        app.alarm.AlarmScheduler().setup(context, if (schedule) { result -> apply(context, result) } else null)
    }

    private fun apply(context: Context, result: AlarmResult<Long>) {
        val time = when (result) {
            is AlarmResult.Value -> result.value
        }
        // -1: the computation has already cancelled the pending alarm.
        if (time < 0) return
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = context.createAlarmPendingIntent() ?: return
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
    }
}
