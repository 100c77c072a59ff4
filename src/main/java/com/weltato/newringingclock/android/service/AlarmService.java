/*
 * Handles timed events such as those forwarded by AlarmReceiver, each carrying event_time and
 * event_is_alarm in its extras. An alarm event opens AlarmLauncher when the alarm is on, today's
 * weekday is enabled and no alarm was launched in the last 30 seconds. Any other event is a clock
 * chime: the hour and minute of event_time pick a preference key and a strike count, and the
 * strikes play through a SoundPool on a background thread. Each path past the extras ends with
 * completeWakefulIntent and stopSelf(startId), either at once or, for a chime, about two minutes
 * later from the playback thread.
 */
package com.weltato.newringingclock.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.format.DateUtils;
import android.view.WindowManager;

import com.gismart.core.util.StringUtils;
import com.weltato.newringingclock.GameCallbacks;
import com.weltato.newringingclock.android.AlarmLauncher;

import java.io.IOException;
import java.util.Calendar;

public class AlarmService extends Service {

    /**
     * True only for MODE_IN_CALL, so ringing or other modes report false; the result caps chime
     * volume at 0.3 during a call.
     */
    public static boolean isInCall(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);
        int audioMode = audioManager.getMode();
        return audioMode == AudioManager.MODE_IN_CALL;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long event_time;
        boolean event_is_alarm;
        try {
            // If the intent or its extras are missing, the NullPointerException ends handling
            // without any action but stopping the service.
            event_time = intent.getExtras().getLong("event_time");
            event_is_alarm = intent.getExtras().getBoolean("event_is_alarm");
        } catch (NullPointerException e) {
            e.printStackTrace();
            stopSelf(startId);
            return super.onStartCommand(intent, flags, startId);
        }
        if (event_is_alarm) {
            final SharedPreferences preferences = getSharedPreferences("saves", MODE_PRIVATE);

            final long last_alarm = preferences.getLong("last alarm", 0);
            final long now = System.currentTimeMillis();
            // The difference is absolute, so a trigger within 30 s either side of the last launch
            // is dropped: a repeat 10 s later gives 10000 < 30000 and nothing opens.
            if (Math.abs(now - last_alarm) >= 30000) {
                final Calendar calendar = Calendar.getInstance();
                // Monday = 0 ... Sunday = 6
                int day = calendar.get(Calendar.DAY_OF_WEEK);
                // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so Wednesday (4)
                // becomes 2 and Sunday (1) becomes 6.
                if (day == 1) {
                    day = 6;
                } else {
                    day -= 2;
                }
                final boolean alarm = preferences.getBoolean("alarm", false);
                // A day with no stored setting counts as enabled only for 0 to 4, which is Monday
                // to Friday.
                if (alarm && preferences.getBoolean("alarmday" + day, day < 5)) {
                    // The launch time is stored before the activity starts, so the check above
                    // sees it on the next trigger.
                    preferences.edit().putLong("last alarm", now).putBoolean("is_sleep", true).apply();
                    startActivity(new Intent(this, AlarmLauncher.class) {{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            addFlags(FLAG_ACTIVITY_CLEAR_TASK | FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            addFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_REORDER_TO_FRONT);
                        }
                        addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        );
                    }});
                }
            }
        } else {
            final SharedPreferences preferences = getSharedPreferences("saves", MODE_PRIVATE);
            if (preferences.getBoolean("ring", true)) {
                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(event_time);
                // HOUR runs from 0 to 11, so midnight and noon read 0 and are turned into 12
                // strikes.
                int timeDigit = calendar.get(Calendar.HOUR);
                int minutePart = calendar.get(Calendar.MINUTE);
                final boolean isMorning = calendar.get(Calendar.AM_PM) == Calendar.AM;
                if (timeDigit == 0) {
                    timeDigit = 12;
                }
                int repeatCount = timeDigit;
                boolean isHalfHour = false;
                // Any minute from 30 to 59 counts as a half hour and strikes once. Below 30 the
                // hour count is used, or one strike when one_ring is set.
                if (minutePart >= 30) {
                    isHalfHour = true;
                    repeatCount = 1;
                } else if (preferences.getBoolean("one_ring", false)) {
                    repeatCount = 1;
                }
                // The minute enters the key only at exactly 30: 15:00 gives "3false" with 3
                // strikes, 00:30 gives "1230true" with 1 strike, and 00:45 gives "12true" with 1
                // strike and the half-hour sound.
                final String key = "" + timeDigit + (minutePart != 30 ? "" : minutePart) + isMorning;
                // A key with no stored setting defaults to whether it is listed in
                // GameCallbacks.defaultRingKeys, compared with equals.
                if (preferences.getBoolean("ring" + key, GameCallbacks.defaultRingKeys.contains(key, false))) {
                    // The playback thread releases the wake lock and stops the service when done.
                    startSoundPlayback(repeatCount, isHalfHour, intent, startId);
                    return super.onStartCommand(intent, flags, startId);
                }
            }
        }
        // Reached for alarm events and for chimes that are switched off; it releases the wake lock
        // that the receiver took.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Loads and plays on a new thread, holds the pool for 2 minutes, then releases it, the wake lock
     * of the intent and the service.
     */
    private synchronized void startSoundPlayback(final int repeatCount, final boolean atHalfHour,
                                                 final Intent intent, final int startId) {
        new Thread(new Runnable() {
            private volatile SoundPool soundPool;
            volatile int soundId = -1;

            @Override
            public final void run() {
                final SharedPreferences preferences = getSharedPreferences("saves", MODE_PRIVATE);
                int channel = AudioManager.STREAM_ALARM;
                // Stored channel 1 picks the alarm stream, 2 the ring stream, 3 the notification
                // stream, and 0 or any other value the music stream.
                switch (preferences.getInt("channel", 0)) {
                    case 1:
                        channel = AudioManager.STREAM_ALARM;
                        break;
                    case 2:
                        channel = AudioManager.STREAM_RING;
                        break;
                    case 3:
                        channel = AudioManager.STREAM_NOTIFICATION;
                        break;
                    default:
                        channel = AudioManager.STREAM_MUSIC;
                        break;
                }
                if (soundPool != null) {
                    try {
                        soundPool.release();
                        soundPool = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (soundPool == null) {
                    // Up to 15 streams may play at once on the chosen channel.
                    soundPool = new SoundPool(15, channel, 0);
                }
                float volume = preferences.getFloat("ringvolume", 1.0F);
                try {
                    // During a call the stored volume is lowered to 0.3 at most, and a lower
                    // stored volume is kept as it is.
                    if (isInCall(getApplicationContext()) && volume > 0.3f) {
                        volume = 0.3f;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final float finalvolume = volume;
                soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
                    public final void onLoadComplete(final SoundPool soundPool, int sampleId, int status) {
                        // The callback runs on the main looper, since this thread has none, so the
                        // strikes and the sleeps between them run on a thread of their own.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final int minute = Calendar.getInstance().get(Calendar.MINUTE);
                                final float volume = finalvolume;
                                // The check uses the minute at which loading ends, not the event's
                                // minute, so a load that finishes at minute 1 plays nothing.
                                if (minute == 0 || minute == 30) {
                                    // A silent play with loop count 2 and a 2.5 s pause come
                                    // before the audible strikes.
                                    soundPool.play(soundId, 0, 0, 100, 2, 1f);
                                    try {
                                        Thread.sleep(2500L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (repeatCount <= 1) {
                                            soundPool.play(soundId, volume, volume, 100, 0, 1f);
                                        } else {
                                            // Strikes are spaced by the stored interval, 2000 ms
                                            // by default: at 3 o'clock they sound about 0, 2 and 4
                                            // s after the pause, and the loop ends after 6 s.
                                            final long interval = preferences.getLong("interval", DateUtils.SECOND_IN_MILLIS * 2L);
                                            for (int i = 0; i < repeatCount; i++) {
                                                soundPool.play(soundId, volume, volume, 100, 0, 1f);
                                                try {
                                                    Thread.sleep(interval);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();
                    }
                });
                try {
                    int sound;
                    // The key is "soundtrue" for half-hour chimes and "soundfalse" for full hours.
                    // The default is 4, and 6 means a custom file path stored under "ringcustom"
                    // with the same suffix.
                    if ((sound = preferences.getInt("sound" + atHalfHour, 4)) == 6) {
                        final String ringcustom = preferences.getString("ringcustom" + atHalfHour, "");
                        if (!StringUtils.isEmpty(ringcustom)) {
                            try {
                                this.soundId = this.soundPool.load(ringcustom, 1);
                                // load returns 0, without throwing, when the file cannot be opened.
                                if (this.soundId == 0) throw new IOException("cannot load " + ringcustom);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A custom file that fails to load resets the stored choice to 4
                                // and loads the bundled sfx/4.ogg instead.
                                preferences.edit().putInt("sound" + atHalfHour, sound = 4).apply();
                                AssetFileDescriptor afd = getAssets().openFd("sfx/" + sound + ".ogg");
                                this.soundId = this.soundPool.load(afd, 1);
                                afd.close();
                            }
                        } else {
                            // With no custom path stored, the choice is reset to 4 in the same
                            // way.
                            preferences.edit().putInt("sound" + atHalfHour, sound = 4).apply();
                            AssetFileDescriptor afd = getAssets().openFd("sfx/" + sound + ".ogg");
                            this.soundId = this.soundPool.load(afd, 1);
                            afd.close();
                        }
                    } else {
                        // Any other number maps straight to an asset, so 2 loads sfx/2.ogg; a
                        // missing asset only logs the IOException.
                        AssetFileDescriptor afd = getAssets().openFd("sfx/" + sound + ".ogg");
                        this.soundId = this.soundPool.load(afd, 1);
                        afd.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // Strikes are driven by the load listener, so this fixed two-minute wait is
                    // what keeps the pool alive for them. A full 12-strike chime at the default
                    // interval needs about 26.5 s.
                    Thread.sleep(DateUtils.MINUTE_IN_MILLIS * 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (soundPool != null) {
                    soundPool.release();
                    soundPool = null;
                }
                // Runs only after the pool is released, and stops just this start request's id.
                WakefulBroadcastReceiver.completeWakefulIntent(intent);
                stopSelf(startId);
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
