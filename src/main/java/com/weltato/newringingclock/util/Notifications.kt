/*
 * Creates the alarm notification channel and builds a PendingIntent that opens AlarmActivity.
 * showNotification combines both into a high-priority full-screen notification. On versions before
 * O, the channel step does nothing. showNotification creates the channel itself before posting, so
 * callers need not call ensureChannel first.
 */
package com.weltato.newringingclock.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.weltato.newringingclock.alarm.AlarmActivity
import com.weltato.newringingclock.android.R
import app.ui.util.DebugLogger

fun ensureChannel(notificationManager: NotificationManager) {
    createNotificationChannel(notificationManager)
}

/**
 * Creating a channel whose id already exists does not add a duplicate, so calling this on every
 * post is harmless.
 */
private fun createNotificationChannel(notificationManager: NotificationManager) {
    // Create a Notification Channel
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val name = "Example Notification Channel"
        val description = "This is used to demonstrate the Full Screen Intent"
        val importance = NotificationManager.IMPORTANCE_HIGH

        val channel = NotificationChannel(ALARM_CHANNEL_ID, name, importance).apply {
            this.description = description
        }
        notificationManager.createNotificationChannel(channel)
    }
}

fun createFullScreenIntent(context: Context, isFullScreen: Boolean = true): PendingIntent {
    val myIntent = Intent(context, AlarmActivity::class.java)
    // FLAG_IMMUTABLE exists only from API 23. From Android 12 onward, every PendingIntent must
    // declare its mutability.
    val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
    } else {
        PendingIntent.FLAG_ONE_SHOT
    }
    // Request code 0 and the same Intent give every call the same PendingIntent. Because of
    // FLAG_ONE_SHOT, it can be sent only once.
    return PendingIntent.getActivity(context, 0, myIntent, flag)
}

/**
 * JvmOverloads generates Java overloads for the default parameters.
 */
@JvmOverloads
fun Context.showNotification(
    channelId: String = ALARM_CHANNEL_ID,
    title: String = getString(R.string.app_name),
    description: String = getString(R.string.background_description)
) {
    DebugLogger.instance.logRingingTest(this, "showNotificationWithFullScreenIntent")
    val isFullScreen = true
    val fullScreenIntent = createFullScreenIntent(this, isFullScreen)
    val context = this

    val builder = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(title)
        .setContentText(description)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setFullScreenIntent(fullScreenIntent, true)

    val notificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // notificationId is a unique int for each notification that you must define
    createNotificationChannel(notificationManager)
    // Id 0 makes each call replace the previous notification from here. It differs from
    // AlarmService's 9711, so the two never replace each other.
    notificationManager.notify(0, builder.build())
}

/**
 * Must match the constant in AlarmService.kt.
 */
private const val ALARM_CHANNEL_ID = "Alarm Service"
