/*
 * Shows the ringing-alarm screen over the lock screen, loops the chosen ringtone on the alarm
 * stream, and turns the user's choice into a snooze or a stop. onCreate finishes at once when the
 * alarm is disabled. Otherwise it sets the layout, loads a banner ad for non-premium users and
 * wires the two buttons. Each onResume cancels the pending notification and restarts playback.
 * Each onPause writes isSleep to preferences, posts a silent notification that reopens this screen
 * when isSleep is true, and reschedules the alarm. The sleep button and back set isSleep true and
 * the stop button sets it false; all three stop AlarmService2 and finish, and onDestroy releases
 * the player.
 */
package com.weltato.newringingclock.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.weltato.newringingclock.RingingApplication
import com.weltato.newringingclock.android.R
import com.weltato.newringingclock.receiver.alarm.AlarmService2
import binding.LayoutAlarmBinding
import alarm.AlarmScheduler
import app.ui.util.ActivityWindowUtils
import app.ui.util.DebugLogger
import app.ui.util.containsSlash

class AlarmActivity : AppCompatActivity() {

    companion object {
        /**
         * The same id is used to post the notification in onPause and to cancel it in onResume, so
         * reopening the screen removes the notification it replaced.
         */
        const val NOTIFICATION_ID = 9710
        /**
         * Used both as the channel id when creating the channel and as the channel passed to the
         * notification builder.
         */
        const val NOTIFICATION_CHANNEL_ID = "Alarm Service"
    }

    private lateinit var binding: LayoutAlarmBinding
    private var alarmPlayer: MediaPlayer? = null
    /**
     * Starts true, so a pause that the stop button did not cause, such as the screen going off, is
     * stored as a snooze and posts the notification.
     */
    private var isSleep = true

    override fun onCreate(savedInstanceState: Bundle?) {
        DebugLogger.instance.logRingingTest(this, "AlarmL :onCreate")
        super.onCreate(savedInstanceState)
        binding = LayoutAlarmBinding.inflate(layoutInflater)
        if (!RingingApplication.preferences.isAlarmEnabled()) {
            // Cleared before finishing so this early exit is handled as a stop rather than a
            // snooze.
            isSleep = false
            finish()
            return
        }
        setupLayout()

        // The flags set here are removed again in onDestroy through clearLockScreenFlags.
        ActivityWindowUtils.showOverLockscreen(this)

        binding.sleepButton.setOnClickListener(::onCloseClicked)
        binding.stopButton.setOnClickListener(::onStopAlarmClicked)
    }

    override fun onDestroy() {
        ActivityWindowUtils.clearLockScreenFlags(this)
        // Stops and frees the looping player so the sound ends together with the screen.
        releasePlayer()
        super.onDestroy()
    }

    override fun onPause() {
        DebugLogger.instance.logRingingTest(this, "AlarmL :onPause isSleep :: $isSleep")
        val preferences = RingingApplication.preferences ?: return
        // The stored sleep flag mirrors isSleep: true keeps the alarm going, false ends it.
        preferences.setSleep(isSleep)
        // Only a snooze gets a notification. The user can tap it to come back, and onResume then
        // cancels it.
        if (isSleep) {
            showAlarmNotification(this)
        }
        // The alarm is rescheduled on every pause, whether snoozed or stopped.
        AlarmScheduler.reschedule(applicationContext, true)
        super.onPause()
    }

    override fun onResume() {
        cancelAlarmNotification(this, NOTIFICATION_ID)
        DebugLogger.instance.logRingingTest(this, "AlarmL :onResume")
        // startAlarmMusic releases any earlier player first, so repeated resumes never leave two
        // players sounding at once.
        startAlarmMusic()
        super.onResume()
    }

    override fun onStop() {
        DebugLogger.instance.logRingingTest(this, "AlarmL :onStop")
        super.onStop()
    }

    /**
     * Back counts as a snooze: the service stops but onPause still stores the sleep flag and posts
     * the notification.
     */
    override fun onBackPressed() {
        stopService(Intent(this, AlarmService2::class.java))
        isSleep = true
        finish()
    }

    private fun onCloseClicked(view: View) {
        // Delegates to onBackPressed, so the sleep button and back behave the same way.
        onBackPressed()
    }

    private fun onStopAlarmClicked(view: View) {
        stopService(Intent(this, AlarmService2::class.java))
        // isSleep false means onPause clears the stored sleep flag and posts no notification.
        isSleep = false
        finish()
    }

    private fun setupLayout() {
        setContentView(binding.root)
        initializeAds()
    }

    private fun initializeAds() {
        val preferences = RingingApplication.preferences
        val adView = binding.banner
        // Premium users get no banner, and MobileAds is never initialised for them.
        if (preferences.isPremium()) {
            adView.visibility = View.GONE
            return
        }
        // The ad request is sent only from the initialisation callback, after the SDK reports its
        // status.
        MobileAds.initialize(this) { initializationStatus: InitializationStatus ->
            loadAdRequest(adView, initializationStatus)
        }
    }

    private fun loadAdRequest(adView: AdView, initializationStatus: InitializationStatus) {
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    private fun startAlarmMusic() {
        releasePlayer()
        val ringtone = RingingApplication.preferences.getRingtoneUri()
        DebugLogger.instance.logRingingTest(this, "playAlarmMusic $ringtone")
        val alarmMediaPlayer = MediaPlayer()
        // prepareAsync returns before the player is ready, so playback starts from this callback.
        // Both arguments passed on are the same player.
        alarmMediaPlayer.setOnPreparedListener { startOnPrepared(alarmMediaPlayer, it) }
        // Paths from the root are played directly, plain names are looked up in the assets
        if (ringtone.containsSlash()) {
            try {
                alarmMediaPlayer.setDataSource(ringtone)
            } catch (e: Exception) {
                DebugLogger.instance.logRingingTest(this, "$ringtone error :${e.message}")
                val descriptor = assets.openFd("sfx/alarm_1.ogg")
                alarmMediaPlayer.setDataSource(
                    descriptor.fileDescriptor,
                    descriptor.startOffset,
                    descriptor.length,
                )
                // The descriptor can be closed once setDataSource has returned.
                descriptor.close()
            }
        } else {
            // A plain name has no fallback, so an asset that does not exist throws here.
            val descriptor = assets.openFd(ringtone)
            alarmMediaPlayer.setDataSource(
                descriptor.fileDescriptor,
                descriptor.startOffset,
                descriptor.length,
            )
            descriptor.close()
        }
        // The legacy STREAM_ALARM type makes the sound follow the alarm volume rather than the
        // media volume.
        alarmMediaPlayer.setAudioAttributes(
            AudioAttributes
                .Builder()
                .setLegacyStreamType(AudioManager.STREAM_ALARM)
                .build(),
        )
        // The ringtone repeats until releasePlayer stops it.
        alarmMediaPlayer.isLooping = true
        alarmMediaPlayer.prepareAsync()
        alarmPlayer = alarmMediaPlayer
    }

    private fun startOnPrepared(alarmMediaPlayer: MediaPlayer, player: MediaPlayer) {
        alarmMediaPlayer.start()
    }

    /**
     * Does nothing when no player is held, and leaves alarmPlayer null for the next
     * startAlarmMusic.
     */
    private fun releasePlayer() {
        alarmPlayer?.stop()
        alarmPlayer?.release()
        alarmPlayer = null
    }

    private fun showAlarmNotification(context: Context) {
        val notificationIntent = Intent(context, AlarmActivity::class.java)
        // FLAG_ONE_SHOT lets the intent be used only once. FLAG_IMMUTABLE is added only from API
        // 23, where it exists.
        val flags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_ONE_SHOT
            }
        val pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, flags)

        // Channels exist only from API 26. Creating one again with the same id keeps the existing
        // channel, so calling this on every pause is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel =
                NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    "Alarm Channel",
                    NotificationManager.IMPORTANCE_LOW,
                )
            // The channel is silent because the ringtone is played by this screen, not by the
            // notification.
            channel.setSound(null, null)
            notificationManager.createNotificationChannel(channel)
        }
        // The low priority and null sound here apply to devices below API 26, where no channel is
        // used.
        val notificationBuilder =
            NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setSound(null)
                .setSmallIcon(R.drawable.ic_notification)
                .setTicker(
                    getString(R.string.background_title) +
                        " " +
                        getString(R.string.background_message),
                )
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(getString(R.string.background_title))
                .setContentText(getString(R.string.background_message))

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
    }

    private fun cancelAlarmNotification(context: Context, notificationId: Int) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)
    }
}
