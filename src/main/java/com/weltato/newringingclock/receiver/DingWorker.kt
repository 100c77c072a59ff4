/*
 * Plays the clock's ding sound from a WorkManager job running in the foreground, separate from the
 * broadcast receiver path. The constructor builds a silent notification once, which
 * getForegroundInfo hands to setForeground before any sound plays. doWork reads "time" and "ring"
 * from the input data and picks the hour or regular sound. It then loads that asset into a fresh
 * SoundPool, plays it "ring" times spaced by the preference interval, and releases the pool. Both
 * exits return success, including errors.
 */
package com.weltato.newringingclock.receiver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.weltato.newringingclock.android.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import app.prefs.AppPreferences
import app.ui.util.DebugLogger

class DingWorker(context: Context, workerParams: WorkerParameters)
    : CoroutineWorker(context, workerParams){

    private val notification : Notification
    private val contextRef : WeakReference<Context> = WeakReference(context);

    init {
            notification = createNotification(context)
    }

    /**
     * On API 26 and later the notification is shown through the "Ringing Service" channel created
     * here, so its id must match the builder's below. Creating a channel that already exists does
     * not add a second one.
     */
    private fun createNotification(context: Context,  smallIconRes : Int = R.drawable.ic_notification_ring) : Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val channelId = "Ringing Service"
            val channelName = "Ringing Channel"
            val importance = NotificationManager.IMPORTANCE_LOW
            val notificationChannel = NotificationChannel(channelId, channelName, importance)

            notificationChannel.setSound(null, null)

            notificationManager.createNotificationChannel(notificationChannel)
        }

        val channelId = "Ringing Service"
        val priority = NotificationCompat.PRIORITY_HIGH
        val category = NotificationCompat.CATEGORY_ALARM

        return NotificationCompat.Builder(context, channelId).apply {
            setPriority(priority)
            setCategory(category)
            setSound(null)
            setDefaults(0)
            setSmallIcon(smallIconRes)
        }.build()
    }

    override suspend fun doWork(): Result {
        // If the context has been collected, nothing plays, and success is still returned so the
        // work is not retried.
        val context = contextRef.get()
        if (context == null) {
            return Result.success()
        }
        try {
            setForeground(getForegroundInfo())
            val time = inputData.getString("time") ?: "0:00"
            val isHour = time.split(":").last().equals("00")
            // Missing "ring" means one play. Unlike the receiver, there is no isManyDingsEnabled check.
            val ring = inputData.getInt("ring", 1)

            val preferences = AppPreferences(context)
            val volume = preferences.getVolume() / 100f
            // The sound setting is always opened as an asset name; if it cannot be opened, the
            // exception is logged below and nothing plays.
            val afd = context.assets.openFd(preferences.getSound(isHour))
            val audioAttribs = AudioAttributes.Builder()
                .setLegacyStreamType(preferences.getChannel()).build()
            val soundPool = SoundPool.Builder()
                .setMaxStreams(12)
                .setAudioAttributes(audioAttribs)
                .build()
            // SoundPool loads asynchronously, and the 3000 ms delay below is the only wait before
            // the first play.
            val soundId = soundPool.load(afd.fileDescriptor, afd.startOffset, afd.length, 1)
            afd.close()
            delay(3000)
            for (i in 0 until ring) {
                soundPool.play(soundId, volume, volume, 1, 0, 1f);
                delay(preferences.getInterval())
            }
            // This lets the last play finish before the pool is released.
            delay(3000)
            soundPool.unload(soundId)
            soundPool.release()
            DebugLogger.logRingingTest(context, "dinging $ring")
        }
        catch (exc: Exception) {
            DebugLogger.logRingingTest(context, exc.message.toString())
        }
        return Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // Every run uses the same fixed notification id.
        return ForegroundInfo(9572, notification)
    }



}
