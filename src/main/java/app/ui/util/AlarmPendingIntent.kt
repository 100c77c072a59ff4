package app.ui.util

import android.app.PendingIntent
import android.content.Context
import com.weltato.newringingclock.receiver.alarm.NotificationReceiver

/**
 * The alarm's broadcast to [NotificationReceiver]; the same intent on every call, so setting it
 * again replaces the pending alarm and cancelling it removes it.
 */
fun Context.createAlarmPendingIntent(): PendingIntent? =
    PendingIntent.getBroadcast(
        this,
        0,
        NotificationReceiver.factory.createIntent(this, true),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
