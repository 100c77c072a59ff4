/*
 * Shows the game screen in alarm mode and loops an alarm tone on the alarm audio stream. The
 * stored "alarmsound" number picks the tone: 6 means a file path kept in "alarmcustom", and any
 * other number means a bundled asset. A custom file that fails falls back to asset 1. Leaving the
 * screen while isStop is false, or a request to show an interstitial, goes to sleep5minutest
 * instead.
 */
package com.weltato.newringingclock.android;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.weltato.newringingclock.GameCallbacks;

public class AlarmLauncher extends AndroidLauncher {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isAlarm = true;
        super.onCreate(savedInstanceState);
        // Read only after the base onCreate has run, because preferences is assigned in init and
        // not in this method.
        final int alarmsound = preferences.getInt("alarmsound", 1);
        final String alarmcustom = preferences.getString("alarmcustom", "");
        alarmMediaPlayer = new MediaPlayer();
        alarmMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        // Playback starts only once asynchronous preparation finishes, and looping gives the tone
        // no end of its own.
        alarmMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mediaPlayer) {
                try {
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Example: alarmsound 3 opens "sfx/alarm_3.ogg", while 6 reads the absolute path stored in
        // alarmcustom.
        if (alarmsound != 6) {
            openInternalMusic(alarmsound);
        } else {
            try {
                final FileHandle fileHandle = Gdx.files.absolute(alarmcustom);
                alarmMediaPlayer.setDataSource(fileHandle.file().getPath());
                alarmMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // Storing 1 here means later alarms go straight to the bundled tone instead of
                // retrying the failing file.
                preferences.edit().putInt("alarmsound", 1).apply();
                openInternalMusic(1);
            }
        }
    }

    @Override
    protected void init() {
        final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useWakelock = true;
        config.useImmersiveMode = true;
        preferences = getSharedPreferences("saves", MODE_PRIVATE);
        game = new GameCallbacks(new AndroidPlatformHost(this), true);
        mLayout = new RelativeLayout(this);
        mLayout.addView(initializeForView(game, config));
        setContentView(mLayout);
        initializeAds();
    }

    @Override
    protected void showMusicalCLockDialog() {
    }

    @Override
    protected void onStart() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // FLAG_FORCE_NOT_FULLSCREEN is cleared so it cannot override the FLAG_FULLSCREEN added
        // above.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onStart();
    }

    private void openInternalMusic(final int alarmsound) {
        try {
            final AssetFileDescriptor asset = getAssets().openFd("sfx/alarm_" + alarmsound + ".ogg");
            alarmMediaPlayer.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
            asset.close();
            alarmMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void startAlarmLauncher() {
    }

    @Override
    protected void onStop() {
        if (!isStop) {
            sleep5minutest(false);
        }
        super.onStop();
    }

    @Override
    public void showInterstitial() {
        sleep5minutest(true);
    }

}
