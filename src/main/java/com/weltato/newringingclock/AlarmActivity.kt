/*
 * Plays the alarm sound full-screen and lets the user either dismiss it or stop it. onCreate loads
 * the settings and calls finish early when they are not configured. Otherwise it builds the layout
 * and ads, registers with AlarmServiceRegistry and starts asynchronous preparation, and the
 * prepared callback starts looping playback. Both buttons stop AlarmService2 and finish, and they
 * differ only in isSleep, which onPause stores and uses to decide whether to post a reopen
 * notification with id 9710, which onResume cancels. Every pause also reschedules through
 * AlarmScheduler, and onDestroy unregisters and releases the player.
 */
package com.weltato.newringingclock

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
import clock.AlarmPreferences
import com.weltato.newringingclock.android.R
import com.weltato.newringingclock.receiver.alarm.AlarmService2
import common.AlarmServiceRegistry
import common.AppLogger
import databinding.AlarmActivityBinding
import scheduler.AlarmScheduler
import settings.SettingsStore

class AlarmActivity : AppCompatActivity() {

    companion object {
    }

    /**
     * Created with the activity and released in onDestroy, after which it cannot be prepared or
     * started again.
     */
    private val player = MediaPlayer()
    // When true, a notification is posted on pause so the alarm can be reopened
    private var isSleep = true
    // Set once asynchronous preparation completes; start is only valid from then on.
    private var isPrepared = false
    private lateinit var binding: AlarmActivityBinding
    private lateinit var preferences: AlarmPreferences

    /**
     * A sound value containing a slash is set as a path, and any other value, such as a plain file
     * name, is opened from the root of the app's assets. Preparation is asynchronous, so playback
     * begins in the prepared listener rather than after prepareAsync returns.
     */
    private fun preparePlayer() {
        val file = preferences.soundPath()
        player.setOnPreparedListener {
            isPrepared = true
            player.start()
        }
        if (file.contains("/")) {
            try{
                player.setDataSource(file)
            }  catch (e: Exception) {
                // If the path cannot be set, the bundled sfx/alarm_1.ogg plays instead.
                AppLogger.log(this, "$file error :${e.message}")
                // The offset and length select the asset's bytes within the package file, and the
                // descriptor may be closed once setDataSource has returned.
                val afd = assets.openFd("sfx/alarm_1.ogg")
                player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()
            }
        } else {
            val afd = assets.openFd(file)
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            afd.close()
        }
        val audioAttributes = AudioAttributes.Builder()
            .setLegacyStreamType(AudioManager.STREAM_ALARM)
            .build()
        player.setAudioAttributes(audioAttributes)
        // Looping keeps the sound going until releasePlayer stops it.
        player.isLooping = true
        player.prepareAsync()
    }

    /**
     * Dismiss behaves exactly like the back key: the service stops, isSleep stays true, and so the
     * following onPause posts the reopen notification.
     */
    private fun onDismissClick(@Suppress("UNUSED_PARAMETER") v: View) = onBackPressed()

    private fun onStopAlarmClick(@Suppress("UNUSED_PARAMETER") v: View) {
        stopService(Intent(this, AlarmService2::class.java))
        // Cleared before finish because the onPause that follows reads it, so a stop stores false
        // and posts no notification.
        isSleep = false
        finish()
    }

    private fun initBinding() {
        // initializeAds reads preferences, so preferences must be assigned before this runs, as
        // onCreate does.
        setContentView(binding.root)
        initializeAds()
    }

    private fun cancelNotification(ctx: Context, notifyId: Int) {
        val notificationManager: NotificationManager =
            ctx.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notifyId)
    }

    private fun showAlarmNotification(context: Context) {
        val alarmChannelId = "Alarm Service"
        val alarmChannelName = "Alarm Channel"
        // Must match the id that onResume cancels.
        val notifyId = 9710
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
            val notificationChannel =
                NotificationChannel(alarmChannelId, alarmChannelName, NotificationManager.IMPORTANCE_LOW)
            // The channel has no sound and low importance, so the audible alarm comes only from
            // the player.
            notificationChannel.setSound(null, null)
            notificationManager!!.createNotificationChannel(notificationChannel)
        }
        val builder: NotificationCompat.Builder
        val pendingIntent = PendingIntent.getActivity(
            context, 0, Intent(context, AlarmActivity::class.java),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT else PendingIntent.FLAG_ONE_SHOT
        )
        builder =
            NotificationCompat.Builder(context, alarmChannelId)
                .p(-1)
                .r(null)
                .q(R.drawable.ic_notification)
                .t(getString(R.string.background_title) + " " + getString(R.string.background_message))
                .u(System.currentTimeMillis())
                .e(true)
                .h(pendingIntent)
                .j(getString(R.string.background_title))
                .i(getString(R.string.background_message))
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Reusing the same id replaces any earlier notification, so repeated pauses leave a single
        // one.
        notificationManager.notify(notifyId, builder.b())
    }

    private fun releasePlayer() {
        player.stop()
        player.release()
    }

    override fun onBackPressed() {
        stopService(Intent(this, AlarmService2::class.java))
        isSleep = true
        finish()
    }

    override fun onStart() {
        super.onStart()
    }

    private fun initializeAds() {
        val adView = binding.adView
        // Ad-free users get the ad view removed from layout, and everyone else gets an ad loaded
        // from the callback passed to t2.n_2.a.
        if (preferences.isAdFree()) {
            adView.setVisibility(android.view.View.GONE)
        } else {
            initializeWhenReady(adView)
        }
    }

    private fun initializeWhenReady(adView: com.google.android.gms.ads.AdView) {
        t2.n_2.a(this) { loadAdOnInit(adView, it) }
    }

    /**
     * The status is ignored, and the ad is requested whenever the callback fires.
     */
    private fun loadAdOnInit(adView: com.google.android.gms.ads.AdView, @Suppress("UNUSED_PARAMETER") status: z2.b_2) {
        adView.b(u2.a_2.a_3().c())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.log(this, "AlarmL :onCreate")
        super.onCreate(savedInstanceState)
        binding = AlarmActivityBinding.inflate(layoutInflater)
        preferences = SettingsStore(this)
        // With no configuration the player is never prepared, and isSleep is cleared so the
        // onPause after finish stores false and posts nothing.
        if (!preferences.isConfigured()) {
            isSleep = false
            finish()
            return
        }
        initBinding()
        AlarmServiceRegistry.register(this)
        preparePlayer()
        binding.dismissButton.setOnClickListener { onDismissClick(it) }
        binding.stopButton.setOnClickListener { onStopAlarmClick(it) }
    }

    override fun onPause() {
        AppLogger.log(this, "AlarmL :onPause isSleep :: $isSleep")
        preferences.setSleepState(isSleep)
        if (isSleep) {
            showAlarmNotification(this)
        }
        // Runs on every pause, whatever isSleep is.
        AlarmScheduler.schedule(applicationContext, true)
        super.onPause()
    }

    override fun onStop() {
        AppLogger.log(this, "AlarmL :onStop")
        super.onStop()
    }

    override fun onDestroy() {
        AlarmServiceRegistry.unregister(this)
        releasePlayer()
        super.onDestroy()
    }

    override fun onResume() {
        // Removes the notification that onPause may have posted.
        cancelNotification(this, 9710)
        AppLogger.log(this, "AlarmL :onResume")
        super.onResume()
        // Calling start on an unprepared MediaPlayer is an illegal state, so on the first resume
        // this is skipped and the prepared listener starts playback instead.
        if (isPrepared) player.start()
    }
}
