@file:JvmName("LockScreen")

package alarm

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.weltato.newringingclock.receiver.alarm.AlarmService2

/**
 * Brings the ringing alarm over the lock screen: starts [AlarmService2], whose full-screen
 * intent opens the alarm screen; as a foreground service when [foreground] is true.
 */
fun Context.show(foreground: Boolean) {
    val intent = Intent(this, AlarmService2::class.java)
    if (foreground) {
        ContextCompat.startForegroundService(this, intent)
    } else {
        startService(intent)
    }
}

/**
 * Takes the alarm away again: stops [AlarmService2] and with it its notification.
 */
fun Context.hide() {
    stopService(Intent(this, AlarmService2::class.java))
}
