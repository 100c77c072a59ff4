package state

import android.content.Context

/** Whether the app's screen is in the background. */
object AppState {
    @Volatile
    private var isPaused = false

    @JvmStatic
    fun setPaused(context: Context, paused: Boolean) {
        isPaused = paused
    }
}
