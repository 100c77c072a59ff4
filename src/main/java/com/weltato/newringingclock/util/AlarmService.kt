/*
 * Runs a foreground service that shows a high-priority alarm notification whose full-screen intent
 * opens AlarmActivity. Each start command first ensures the channel exists and cancels any
 * notification with this service's id. It then promotes itself with startForeground using a fresh
 * notification. Binding is not supported and returns null.
 */
package com.weltato.newringingclock.util

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.weltato.newringingclock.android.R
import app.ui.util.DebugLogger

class AlarmService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        DebugLogger.instance.logRingingTest(this, "onBind")
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        DebugLogger.instance.logRingingTest(this, "onStartCommand")
        val notificationManager =
            this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On Android O and later, a notification posted to a channel that does not exist is not
        // shown, so the channel is created first.
        ensureChannel(notificationManager)
        notificationManager.cancel(NOTIFICATION_ID)

        // Passed as the highPriority argument of setFullScreenIntent.
        val isFullScreen = true
        val builder = NotificationCompat.Builder(applicationContext, ALARM_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_ring)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.background_description))
            .setCategory("alarm")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setFullScreenIntent(createFullScreenIntent(this), isFullScreen)

        startForeground(NOTIFICATION_ID, builder.build())
        // Uses the base Service restart mode, normally START_STICKY.
        return super.onStartCommand(intent, flags, startId)
    }
}

/**
 * ensureChannel creates the channel with Notifications.kt's own private constant, so these two
 * strings must stay equal.
 */
private const val ALARM_CHANNEL_ID = "Alarm Service"
/**
 * Shared by cancel and startForeground, so each start replaces the previous notification.
 */
private const val NOTIFICATION_ID = 9711
