package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import com.weltato.newringingclock.util.createFullScreenIntent

/**
 * The ringing alarm's notification: its channel and the full-screen intent that opens the alarm
 * screen.
 */
object AlarmNotifications {

    private const val CHANNEL_ID = "Alarm Wakeup Channel"

    fun fullScreenIntent(context: Context, isFullScreen: Boolean): PendingIntent =
        createFullScreenIntent(context, isFullScreen)

    /**
     * High importance, so the full-screen intent may open; silent, since the alarm screen plays
     * the melody.
     */
    fun createChannel(notificationManager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH)
            channel.setSound(null, null)
            notificationManager.createNotificationChannel(channel)
        }
    }
}
