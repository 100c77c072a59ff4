package viewmodel

import android.content.Context
import app.ui.util.BaseViewModel

/**
 * The alarm settings screen's model; the screen reads and writes the preferences itself.
 */
class AlarmViewModel : BaseViewModel() {

    fun setup(context: Context) {
        attachContext(context)
    }
}
