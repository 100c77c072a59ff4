/*
 * Plays a chime at each half-hour slot: onStartCommand re-arms the next slot through
 * SetupRingService, then checks the global switch, a 29-minute repeat guard and a per-slot setting
 * before calling ring. ring builds a SoundPool on the stream chosen in the "saves" preferences and
 * loads the selected sound. Its load listener plays the sound as many times as the hour, or once
 * at half past.
 */
package com.weltato.newringingclock.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.IBinder;
import android.text.TextUtils;

import com.weltato.newringingclock.a_2;

import java.io.IOException;
import java.util.Calendar;

public class RingService extends Service
{
    private volatile SoundPool pool;
    /**
     * Set from the return value of load and read by the load listener when it plays; 0 means the
     * load failed.
     */
    volatile int soundId;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private synchronized void ring(final int repeat)
    {
        final SharedPreferences sharedPreferences = getSharedPreferences("saves", Context.MODE_PRIVATE);
        int channel;
        // Values 1 to 3 pick the alarm, ring or notification stream; 0, the default, and any other
        // value fall back to music.
        switch (sharedPreferences.getInt("channel", 0))
        {
            case 1:
                channel = AudioManager.STREAM_ALARM;          break;
            case 2:
                channel = AudioManager.STREAM_RING;           break;
            case 3:
                channel = AudioManager.STREAM_NOTIFICATION;   break;
            default:
                channel = AudioManager.STREAM_MUSIC;
        }

        // A new pool per call, allowing up to 12 simultaneous streams on the chosen stream type.
        pool = new SoundPool(12, channel, 100);

        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
        {
            @Override
            public final void onLoadComplete(final SoundPool soundPool, int sampleId, int status)
            {
                float volume = sharedPreferences.getFloat("ringvolume", 1f);
                // The loop count is repeat - 1, so play runs repeat times: at three o'clock cycle
                // is 3, giving loop 2 and three strikes, and at half past it is 1, giving a single
                // play.
                soundPool.play(soundId, volume, volume, 100, repeat - 1, 1);

                // Release the pool and stop the service two minutes after playback starts.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            Thread.sleep(120000);
                            soundPool.release();
                        }
                        catch (Exception ignored)
                        {

                        }
                        finally
                        {
                            if (Thread.currentThread().isAlive())
                                RingService.this.stopSelf();
                        }
                    }
                }).start();
            }
        });
        try
        {
            // Any value other than 6 maps straight to an asset named sfx/<n>.ogg; a missing asset
            // throws IOException, which is only logged.
            int selected_sfx = sharedPreferences.getInt("sound", 1);
            // Sound 6 is a user file stored under "ringcustom". If that path is empty or fails to
            // load (load returns 0 without throwing when the file cannot be opened), the choice is
            // reset to 1 and sfx/1.ogg plays instead.
            if (selected_sfx == 6)
            {
                String path = sharedPreferences.getString("ringcustom", "");
                if (!TextUtils.isEmpty(path))
                    try
                    {
                        soundId = pool.load(path, 1);
                        // A loaded file returns here, skipping the reset and the fallback below.
                        if (soundId != 0)
                            return;
                    }
                    catch (Exception ignored)
                    {

                    }
                sharedPreferences.edit().putInt("sound", 1).apply();
                AssetFileDescriptor afd = getAssets().openFd("sfx/1.ogg");
                soundId = pool.load(afd, 100);
                afd.close();
            }
            else
            {
                AssetFileDescriptor afd = getAssets().openFd("sfx/" + selected_sfx + ".ogg");
                soundId = pool.load(afd, 100);
                afd.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Scheduling the next slot first keeps the chain going even when this run is skipped or
        // ringing is turned off.
        startService(new Intent(this, SetupRingService.class));

        SharedPreferences preferences = getSharedPreferences("saves", Context.MODE_PRIVATE);
        if (preferences.getBoolean("ring", true))
        {
            long lastRing = preferences.getLong("last ring", 0);
            long current = System.currentTimeMillis();
            // 1740000 ms is 29 minutes; taking the absolute difference also skips when the stored
            // time lies in the future, for example after the clock was set back.
            long diff = Math.abs(current - lastRing);
            if (diff < 1740000L)
            {
                stopSelf(startId);
                return super.onStartCommand(intent, flags, startId);
            }

            Calendar calendar = Calendar.getInstance();
            int minutes = calendar.get(Calendar.MINUTE);
            // HOUR counts 0 to 11, so midnight and noon come back as 0 and are mapped to 12 below:
            // 00:15 gives "12true" with cycle 12, and 12:40 gives "1230false" with cycle 1.
            int hours = calendar.get(Calendar.HOUR);
            boolean am = calendar.get(Calendar.AM_PM) == Calendar.AM;

            if (hours == 0) hours = 12;
            int cycle = minutes >= 30 ? 1 : hours;

            // This builds keys like "330false" or "9true": the hour, then "30" from half past on
            // (the same minutes that ring once above), then whether it is AM.
            String ringcode = "" + hours + (minutes >= 30 ? 30 : "") + am;
            // The per-slot key wins when saved; otherwise the default is whether a_2.h contains
            // the ringcode.
            if (preferences.getBoolean("ring" + ringcode, a_2.h.contains(ringcode, false)))
            {
                preferences.edit().putLong("last ring", current).apply();
                ring(cycle);
            }
            else
                stopSelf(startId);
        }
        else
            stopSelf(startId);

        return super.onStartCommand(intent, flags, startId);
    }
}
