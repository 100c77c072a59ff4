package viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import app.prefs.AppPreferences

/**
 * Saves the chime interval and volume chosen on the settings screen.
 */
class SettingsViewModel : ViewModel() {

    private var preferences: AppPreferences? = null

    fun load(context: Context) {
        preferences = AppPreferences(context.applicationContext)
    }

    fun setInterval(interval: Long) {
        preferences?.setInterval(interval)
    }

    fun saveVolume(volume: Int) {
        preferences?.setVolume(volume)
    }
}
