package app.ui.util

import androidx.fragment.app.Fragment
import com.weltato.newringingclock.RingingApplication
import ringing.RingingPreferences

/**
 * Base of the app's screens: the navigator (the hosting MainActivity) and the app preferences.
 */
abstract class BaseFragment : Fragment() {
    val navigator: ScreenHost
        get() = requireActivity() as ScreenHost

    val preferences: RingingPreferences
        get() = RingingApplication.Companion.getPreferences()

    fun navigate(id: Int, value: Any? = null) {
        navigator.goTo(id, value)
    }
}
