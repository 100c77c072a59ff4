package alarm

import android.app.AlarmManager
import android.content.Context
import app.core.AlarmResult
import app.ui.util.createAlarmPendingIntent

/**
 * Reschedules the alarm now: [app.alarm.AlarmScheduler] computes the next time, which is set as
 * an exact alarm to the alarm's receiver, or -1, which cancels it.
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
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = context.createAlarmPendingIntent() ?: return
        if (time < 0) {
            alarmManager.cancel(pendingIntent)
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        }
    }
}
