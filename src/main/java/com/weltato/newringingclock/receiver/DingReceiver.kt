package com.weltato.newringingclock.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.SoundPool
import com.weltato.newringingclock.RingingApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import scheduler.Scheduler
import scope.AppScope
import task.ScheduleTask
import app.ui.util.DebugLogger
import app.ui.util.containsSlash

class DingReceiver : BroadcastReceiver() {
    override fun onReceive(context : Context, intent : Intent)
    {
        DebugLogger.logRingingTest(context, "ding receiver onReceive")

        // goAsync keeps the broadcast alive after onReceive returns. Each exit path of the
        // coroutine must call finish, as both do here.
        val pendingResult = goAsync()
        AppScope.get().launch {
            // Runs before the enabled check, so the next trigger is scheduled even when this ding
            // is skipped.
            Scheduler.schedule(ScheduleTask(), context)
            val preferences = RingingApplication.preferences

            val alarmCount = intent.getIntExtra("ring", 1)
            val time = intent.getStringExtra("time") ?: "0:00"
            if (!(preferences.isDingEnabled() && preferences.isTimeChecked(time))) {
                DebugLogger.logRingingTest(context, "ding at $time disabled")
                pendingResult.finish()
                return@launch
            }
            // The requested count is used only when isManyDingsEnabled is true; otherwise it plays once.
            val ring = (if (preferences.isManyDingsEnabled()) alarmCount else 1)
            // Only a minute part of exactly "00" counts as the hour, e.g. "13:00". The "0:00"
            // default counts too.
            val isHour = time.split(":").last().equals("00")
            // Stored value scaled to play's 0..1 range, e.g. 75 gives 0.75.
            val volume = preferences.getVolume() / 100f
            val path = preferences.getSound(isHour)
            val audioAttribs = AudioAttributes.Builder()
                .setLegacyStreamType(preferences.getChannel()).build()
            val soundPool = SoundPool.Builder()
                .setMaxStreams(12)
                .setAudioAttributes(audioAttribs)
                .build()
            // A path from the root is loaded from storage, falling back to the bundled asset on
            // error (load returns 0, without throwing, when the file cannot be opened). Any other
            // path is an asset name.
            val soundId = if (path.containsSlash())
                try {
                    soundPool.load(path, 1).also { check(it != 0) }
                } catch (exc: Exception) {
                    // fall back to the bundled sound
                    val afd = context.assets.openFd("sfx/ring/4.ogg")
                    soundPool.load(afd.fileDescriptor, afd.startOffset, afd.length, 1).also { afd.close() }
                }
            else {
                val afd = context.assets.openFd(path)
                soundPool.load(afd.fileDescriptor, afd.startOffset, afd.length, 1).also { afd.close() }
            }

            // load returns before decoding finishes, so this waits before the first play.
            delay(3000)
            DebugLogger.logRingingTest(context, "dinging $ring")
            for (i in 0 until ring) {
                soundPool.play(soundId, volume, volume, 1, 0, 1f);
                delay(preferences.getInterval())
            }
            DebugLogger.logRingingTest(context, "dinging finished")
            // Lets the last sound finish before it is unloaded.
            delay(3000)
            soundPool.unload(soundId)
            soundPool.release()
            pendingResult.finish()
        }
    }

}
