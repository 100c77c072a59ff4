package state

import android.content.Context

/** Whether the app's screen is in the background. */
object AppState {
    @Volatile
    var isPaused = false
        private set

    @JvmStatic
    fun setPaused(context: Context, paused: Boolean) {
        isPaused = paused
    }
}
