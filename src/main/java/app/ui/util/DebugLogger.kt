package app.ui.util

import android.content.Context
import android.util.Log

/**
 * Debug log of the app's own steps (ads, billing, chimes, alarms), under the tag "RingingTest".
 */
object DebugLogger {
    @JvmField
    val instance: DebugLogger = this

    @JvmStatic
    fun logRingingTest(context: Context, message: String) {
        Log.d("RingingTest", "${context.javaClass.simpleName}: $message")
    }
}
