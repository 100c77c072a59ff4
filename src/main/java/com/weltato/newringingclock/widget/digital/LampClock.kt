/*
 * Draws the current 24-hour time as four digit images in an app widget and keeps it current with a
 * foreground service. Every provider callback redraws through updateWidgets, and enable, update
 * and restore also start UpdateTimeService. That service posts a low-priority notification, goes
 * foreground, and registers a receiver whose time-tick, time-set and timezone broadcasts each call
 * updateWidgets. onDisabled stops the service, and its onDestroy unregisters the receiver.
 * updateWidgets reads the clock, zero-pads the hour and minute, picks a drawable for each digit
 * and pushes fresh RemoteViews to every instance of this provider.
 */
package com.weltato.newringingclock.widget.digital

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.weltato.newringingclock.android.R
import widgets.ClockWidgetProvider

import java.util.Calendar

class LampClock : ClockWidgetProvider() {
    /**
     * A started service only: onBind returns null. The receiver is registered in onCreate and
     * unregistered in onDestroy, so it lives exactly as long as the service.
     */
    class UpdateTimeService : Service() {
        private var calendar: Calendar? = null
        /**
         * A single instance is kept so that onDestroy unregisters the same object that onCreate
         * registered.
         */
        private val timeReceiver = TimeTickReceiver()
        override fun onBind(intent: Intent): IBinder? {
            return null
        }

        override fun onCreate() {
            super.onCreate()
            // The id "Lamp Clock" must match the channel created below. Priority -2 is the minimum
            // priority, which applies before channels existed.
            val mBuilder = NotificationCompat.Builder(this.applicationContext, "Lamp Clock")
                .setSmallIcon(R.drawable.notification_icon)
                .setContentText("Lamp clock widget").setPriority(-2).setSound(null)
            val mNotificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // On API 26+ the notification is posted to a channel, so the channel with the
            // builder's id "Lamp Clock" is created before build(), at low importance, the quietest a
            // foreground service's channel may have.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mChannel = NotificationChannel(
                    "Lamp Clock", "Lamp Clock",
                    NotificationManager.IMPORTANCE_LOW
                )
                mChannel.description =
                    "This chanel is for lamp widget"
                mChannel.setSound(null, null)
                mNotificationManager.createNotificationChannel(mChannel)
            }
            val notification = mBuilder.build()
            // startForeground needs a non-zero id. Calling it in onCreate means it happens on the
            // first start, right after startForegroundService.
            startForeground(69674, notification)
            calendar = Calendar.getInstance()
            // TIME_TICK is delivered only to receivers registered at runtime, so the service has
            // to stay alive to keep the widget ticking each minute.
            registerReceiver(this.timeReceiver, timeChangeFilter)
        }

        override fun onDestroy() {
            super.onDestroy()
            this.unregisterReceiver(this.timeReceiver)
        }

        override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
            super.onStartCommand(intent, flags, startId)
            // After a sticky restart the intent can be null. Only an explicit UPDATE_TIME start
            // redraws here, but the receiver keeps redrawing in every case.
            if (intent != null) {
                if ("org.coax.widget.digitalclock.action.UPDATE_TIME" == intent.action) {
                    updateWidgets(this)
                }
            }
            // START_STICKY asks the system to recreate the service after it is killed; onCreate
            // then registers the receiver again.
            return START_STICKY
        }

        private class TimeTickReceiver : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                updateWidgets(context)
            }
        }

        companion object {
            /**
             * A getter, so each access builds a new filter holding the three actions below.
             */
            private val timeChangeFilter: IntentFilter
                get() {
                    val timeChanged =
                        IntentFilter()
                    timeChanged.addAction("android.intent.action.TIME_TICK")
                    timeChanged.addAction("android.intent.action.TIME_SET")
                    timeChanged.addAction("android.intent.action.TIMEZONE_CHANGED")
                    return timeChanged
                }
        }
    }

    override fun onDisabled(context: Context) {
        // Stopping the service leads to its onDestroy, which unregisters the time receiver.
        context.stopService(Intent(context, UpdateTimeService::class.java))
    }

    override fun onEnabled(context: Context) {
        updateWidgets(context)
        startUpdateService(context)
    }

    /**
     * Redraws after the base class has handled any broadcast this provider receives.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        updateWidgets(context)
    }

    override fun onRestored(context: Context, oldWidgetIds: IntArray, newWidgetIds: IntArray) {
        updateWidgets(context)
        startUpdateService(context)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidgets(context)
        startUpdateService(context)
    }

    companion object {
        /**
         * On API 26 and later, startForegroundService can throw IllegalStateException when the app
         * may not start a foreground service. The code then falls back to startService, and if
         * that also throws the failure is swallowed. In that case the widget updates only from
         * provider callbacks until the next successful start.
         */
        fun startUpdateService(context: Context) {
            val intent = Intent(context, UpdateTimeService::class.java)
            intent.setAction("org.coax.widget.digitalclock.action.UPDATE_TIME")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startForegroundService(intent)
                } catch (e: IllegalStateException) {
                    try {
                        context.startService(intent)
                    } catch (ignored: Exception) {
                    }
                }
            } else {
                context.startService(intent)
            }
        }

        fun updateWidgets(context: Context) {
            // A new RemoteViews is built on each call, so every image is set again rather than
            // patched.
            val updateViews = RemoteViews(context.packageName, R.layout.widget_lamp)
            ClockWidgetProvider.apply(context, updateViews)
            val calendar = Calendar.getInstance()
            // HOUR_OF_DAY is 0–23 and MINUTE is 0–59.
            val hours = calendar[Calendar.HOUR_OF_DAY]
            val minutes = calendar[Calendar.MINUTE]
            // hourTensStr and minuteTensStr each end up holding the whole two-character padded
            // value, not only the tens digit.
            var hourTensStr = "" + hours
            var minuteTensStr = "" + minutes
            if (minuteTensStr.length < 2) {
                minuteTensStr = "0$minuteTensStr"
            }
            if (hourTensStr.length < 2) {
                hourTensStr = "0$hourTensStr"
            }
            // The hour tens digit comes from ranges: 20–23 gives 2, 10–19 gives 1, and 0–9 gives
            // 0, which maps to hour_tens_blank.
            setHourTensImage(if (hours > 19) 2 else if (hours > 9) 1 else 0, updateViews)
            // Takes the second character of the padded hour: 7 becomes "07", giving 7, and 23
            // gives 3.
            setHourOnesImage(hourTensStr.substring(1).toInt(), updateViews)
            // Takes the first character of the padded minute: 5 becomes "05", giving 0, which maps
            // to minute_tens_blank.
            setMinuteTensImage(minuteTensStr.substring(0, 1).toInt(), updateViews)
            setMinuteOnesImage(minuteTensStr.substring(1).toInt(), updateViews)
            // Targets the provider component, so every placed instance of this widget receives the
            // same views.
            val widget = ComponentName(context, LampClock::class.java)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(widget, updateViews)
        }

        /**
         * Only 1 and 2 have their own images; 0 and any other value use the blank drawable.
         */
        private fun setHourTensImage(hourTens: Int, updateViews: RemoteViews) {
            val resource: Int
            resource = when (hourTens) {
                1 -> R.drawable.hour_tens_1
                2 -> R.drawable.hour_tens_2
                else -> R.drawable.hour_tens_blank
            }
            updateViews.setImageViewResource(R.id.hour_tens, resource)
        }

        /**
         * Digits 1–9 have images; 0 falls to the blank drawable.
         */
        private fun setMinuteOnesImage(minuteOnes: Int, updateViews: RemoteViews) {
            val resource: Int
            resource = when (minuteOnes) {
                1 -> R.drawable.minute_ones_1
                2 -> R.drawable.minute_ones_2
                3 -> R.drawable.minute_ones_3
                4 -> R.drawable.minute_ones_4
                5 -> R.drawable.minute_ones_5
                6 -> R.drawable.minute_ones_6
                7 -> R.drawable.minute_ones_7
                8 -> R.drawable.minute_ones_8
                9 -> R.drawable.minute_ones_9
                else -> R.drawable.minute_ones_blank
            }
            updateViews.setImageViewResource(R.id.minute_ones, resource)
        }

        private fun setHourOnesImage(hourOnes: Int, updateViews: RemoteViews) {
            val resource: Int
            resource = when (hourOnes) {
                1 -> R.drawable.hour_ones_1
                2 -> R.drawable.hour_ones_2
                3 -> R.drawable.hour_ones_3
                4 -> R.drawable.hour_ones_4
                5 -> R.drawable.hour_ones_5
                6 -> R.drawable.hour_ones_6
                7 -> R.drawable.hour_ones_7
                8 -> R.drawable.hour_ones_8
                9 -> R.drawable.hour_ones_9
                else -> R.drawable.hour_ones_blank
            }
            updateViews.setImageViewResource(R.id.hour_ones, resource)
        }

        /**
         * Cases stop at 5 because the tens digit of a minute is at most 5; 0 uses the blank
         * drawable.
         */
        private fun setMinuteTensImage(minuteTens: Int, updateViews: RemoteViews) {
            val resource: Int
            resource = when (minuteTens) {
                1 -> R.drawable.minute_tens_1
                2 -> R.drawable.minute_tens_2
                3 -> R.drawable.minute_tens_3
                4 -> R.drawable.minute_tens_4
                5 -> R.drawable.minute_tens_5
                else -> R.drawable.minute_tens_blank
            }
            updateViews.setImageViewResource(R.id.minute_tens, resource)
        }
    }
}
