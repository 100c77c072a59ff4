/*
 * Runs the live-wallpaper build of the game as a wallpaper service, with audio on and touch,
 * sensors and wake lock off. Most LauncherCallbacks methods are empty here, and hasInApp is always
 * false. Only getScreenType reads the shared "saves" preferences. The service lifecycle drives the
 * game's resources: a deep pause releases them, a rebind restores them, low memory releases and
 * restores them at once, and destroy releases them before disposing the game.
 */
package com.weltato.newringingclock.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.surfaceview.FixedResolutionStrategy;
import com.weltato.newringingclock.LiveWallpaperGame;

public class WallpaperLauncher extends AndroidLiveWallpaperService implements LauncherCallbacks {
    protected SharedPreferences preferences;
    private LiveWallpaperGame game;

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useCompass = false;
        config.useWakelock = false;
        config.useAccelerometer = false;
        config.getTouchEventsForLiveWallpaper = false;
        config.disableAudio = false;
        // Rendering is done at 640x1136 whatever the size of the device screen.
        config.resolutionStrategy = new FixedResolutionStrategy(640, 1136);
        game = new LiveWallpaperGame(new AndroidPlatformHost(this));
        initialize(game, config);
        // Assigned after initialize, so a getScreenType call before onCreateApplication returns
        // would find preferences still null.
        preferences = getSharedPreferences("saves", MODE_PRIVATE);
    }

    @Override
    public int getScreenType() {
        // Falls back to screen type 0 when nothing is stored.
        return preferences.getInt("screen_type", 0);
    }

    @Override
    public boolean hasInApp(final String id) {
        return false;
    }

    @Override
    public void showScreenDialog() {
    }

    @Override
    public void showInappDialog() {
    }

    @Override
    public void onDeepPauseApplication() {
        game.releaseResources();
    }

    @Override
    public void onRebind(Intent intent) {
        game.restoreResources();
    }

    @Override
    public void onDestroy() {
        game.releaseResources();
        // Resources are released first, then the game is disposed, then the base service tears
        // down its graphics, input and audio.
        onExit();
        super.onDestroy();
    }

    @Override
    public void showInterstitial() {
    }

    @Override
    public void onLowMemory() {
        // Releasing and then restoring at once makes the game reload its resources.
        game.releaseResources();
        game.restoreResources();
    }

    @Override
    public ComponentName startService(Intent service) {
        return super.startService(service);
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    /**
     * Only disposes the game, and onDestroy calls it after releasing resources.
     */
    public void onExit() {
        game.dispose();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(final String msg) {
    }

    @Override
    public void showIntervalToast() {
    }

    @Override
    public void changeRingTypeAndToast() {
    }

    @Override
    public void changeWallSoundAndSound() {
    }

    @Override
    public void showTimeToast(String timeTo, boolean next) {
    }

    @Override
    public void selectSoundFromSD(boolean isAlarm) {
    }

    @Override
    public void selectMusicFromSD() {
    }

    @Override
    public void openTimePicker() {
    }

    @Override
    public void sleep5minutest(boolean wallpaper) {
    }

    @Override
    public void stopAlarm() {
    }

    @Override
    public void runOnUiThread(Runnable run) {
    }

    @Override
    public void showChannelsDialog() {
    }

    @Override
    public void showHalfToast(boolean b) {
    }
}
