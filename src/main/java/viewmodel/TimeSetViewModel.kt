package viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import app.prefs.AppPreferences
import com.weltato.newringingclock.setup.RingsProvider

/**
 * Makes sure every ring time has its stored check before the times screen reads them: on the first
 * load each time gets its default from rings/ring_times.json.
 */
class TimeSetViewModel : ViewModel() {

    fun load(context: Context) {
        val preferences = AppPreferences(context)
        if (preferences.isTimesSaved()) return
        for (time in RingsProvider().getRingTimes(context)) {
            preferences.setTimeChecked(time.label, time.isDefault)
        }
        preferences.setTimesSaved(true)
    }
}
