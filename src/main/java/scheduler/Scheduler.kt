package scheduler

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.ui.util.DebugLogger
import com.weltato.newringingclock.receiver.DingReceiver
import java.util.Calendar
import task.ScheduleTask

/**
 * The chime scheduler: sets one alarm at the task's next ring time that sends DingReceiver the
 * time's label ("time") and its number of dings ("ring"). Each call replaces the alarm set before.
 */
class Scheduler {
    companion object {
        @JvmOverloads
        fun schedule(task: ScheduleTask, context: Context, now: Calendar = Calendar.getInstance()) {
            val next = task.next(context, now)
            if (next == null) {
                DebugLogger.logRingingTest(context, "no ring time enabled")
                return
            }
            val (ringTime, at) = next
            val intent = Intent(context, DingReceiver::class.java)
                .putExtra("time", ringTime.label)
                .putExtra("ring", ringTime.dings)
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Without the exact-alarm grant (Android 12 on) the chime may come a little late.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at.timeInMillis, pendingIntent)
            } else {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at.timeInMillis, pendingIntent)
            }
            DebugLogger.logRingingTest(context, "chime ${ringTime.label} set to ${at.time}")
        }
    }
}
