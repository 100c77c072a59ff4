package task

import android.content.Context
import com.weltato.newringingclock.RingingApplication
import com.weltato.newringingclock.setup.RingTime
import com.weltato.newringingclock.setup.RingsProvider
import java.util.Calendar

/**
 * The chime task: finds the ring time of rings/ring_times.json whose check box is on and that
 * comes first after now, today or tomorrow.
 */
class ScheduleTask {

    /** The next enabled ring time and the moment it falls at, or null when no time is enabled. */
    fun next(context: Context, now: Calendar): Pair<RingTime, Calendar>? {
        val preferences = RingingApplication.preferences
        return RingsProvider().getRingTimes(context)
            .filter { preferences.isTimeChecked(it.label) }
            .map { it to at(it, now) }
            .minByOrNull { it.second.timeInMillis }
    }

    // A time not after now (the one ringing now included) falls on the next day.
    private fun at(ringTime: RingTime, now: Calendar): Calendar {
        val calendar = now.clone() as Calendar
        calendar.set(Calendar.HOUR_OF_DAY, ringTime.hours)
        calendar.set(Calendar.MINUTE, ringTime.minutes)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        if (!calendar.after(now)) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        return calendar
    }
}
