/*
 * Runs as a started, unbindable service that, on each start command, builds a high-priority alarm
 * notification with a full-screen intent and promotes itself to the foreground with it. The
 * notification manager is resolved lazily on first use, inside onStartCommand. START_NOT_STICKY
 * means the system does not recreate the service after killing it.
 */
package com.weltato.newringingclock.receiver.alarm

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.weltato.newringingclock.android.R
import notification.AlarmNotifications
import app.ui.util.DebugLogger

class AlarmService2: Service() {

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        DebugLogger.instance.logRingingTest(this, "onStartCommand")

        val fullScreenIntent = AlarmNotifications.fullScreenIntent(applicationContext, true)

        val notification = NotificationCompat.Builder(applicationContext, "Alarm Wakeup Channel")
            .setSmallIcon(R.drawable.ic_notification_ring)
            .setContentTitle(getString(R.string.background_title))
            .setContentText(getString(R.string.background_description))
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setContentIntent(null) // Since we are adding an activity with full screen
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setFullScreenIntent(fullScreenIntent, true)
            .build()

        // The channel is set up before startForeground posts the notification, because on Android
        // 8+ a notification on a missing channel is not shown.
        AlarmNotifications.createChannel(notificationManager)

        // This call both posts the notification and marks the service as foreground, and the
        // notification id must be nonzero.
        startForeground(9711, notification)

        return START_NOT_STICKY
    }

    private val notificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
}
