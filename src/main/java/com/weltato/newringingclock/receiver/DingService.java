package com.weltato.newringingclock.receiver;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.IBinder;

import java.io.IOException;

import app.ui.util.DebugLogger;
import app.ui.util.StringExtensionsKt;
import app.prefs.AppPreferences;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Plays one sample as many times as the "ring" extra asks, then unloads it, releases the pool and
 * stops itself.
 */
public final class DingService extends Service {

    private static final void onSoundPoolLoaded(final DingService service, final Intent intent, final float volume,
        final AppPreferences preferences,
        final SoundPool soundPool,
        final int sampleId,
        final int status) {
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        DebugLogger.INSTANCE.logRingingTest(service, "DingService soundPool.loaded");
        // Playback sleeps between rings, so it runs on its own thread and not on the thread that
        // delivers the load callback.
        new Thread(() -> playRings(intent, service, soundPool, sampleId, volume, preferences)).start();
    }

    private static final void playRings(final Intent intent,
        final DingService service,
        final SoundPool soundPool,
        final int sampleId,
        final float volume,
        final AppPreferences preferences) {
        try {
            Intrinsics.checkNotNullParameter(service, "service");
            Intrinsics.checkNotNullParameter(preferences, "preferences");
            // A null intent or a missing extra gives one ring.
            int rings = intent != null ? intent.getIntExtra("ring", 1) : 1;

            DebugLogger.INSTANCE.logRingingTest(service, "dinging " + rings);

            // Every ring is followed by a sleep of getInterval() ms, the last ring included.
            // For example, 3 rings at 2000 take about 6 s before the final wait.
            while (rings > 0) {
                rings--;
                soundPool.play(sampleId, volume, volume, 1, 0, 1.0f);
                Thread.sleep(preferences.getInterval());
            }

            DebugLogger.INSTANCE.logRingingTest(service, "dinging finished");

            // stop service:
            Thread.sleep(3000);
            // The 3 s wait before this gives the last ring time to finish before the sample is
            // unloaded.
            soundPool.unload(sampleId);
            soundPool.release();

            DebugLogger.INSTANCE.logRingingTest(service, "stop service");

            // The stopForeground overload that takes an int flag exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
            }
            service.stopSelf();
        } catch (Throwable thrown) {
            // An interrupt during sleep is rethrown unchecked.
            throw sneakyThrow(thrown);
        }

    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLogger.INSTANCE.logRingingTest(this, "DingService onCreate");
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        try {
            DebugLogger.INSTANCE.logRingingTest(this, "DingService onStartCommand");

            String time = intent != null ? intent.getStringExtra("time") : null;
            if (time == null) {
                time = "0:00";
            }

            // onFullMinute chooses which path getSound returns below.
            final boolean onFullMinute = Intrinsics.areEqual(CollectionsKt.last(StringsKt.split(time, new String[] { ":" }, false, 0)), "00");
            final AppPreferences preferences = new AppPreferences(this);
            // getVolume is divided by 100 to give a SoundPool gain. For example, 75 becomes
            // 0.75.
            final float volume = (float) preferences.getVolume() / 100.0F;
            // getChannel is passed as the legacy stream type.
            final AudioAttributes audioAttributes =
                    new AudioAttributes.Builder().setLegacyStreamType(preferences.getChannel()).build();

            // Up to 12 streams from this pool may play at the same time.
            final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(12).setAudioAttributes(audioAttributes).build();

            // Playback starts only after loading completes, through this listener.
            soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> onSoundPoolLoaded(
                this, intent, volume, preferences, pool, sampleId, status));

            DebugLogger.INSTANCE.logRingingTest(this, "DingService soundPool.load");

            final String path = preferences.getSound(onFullMinute);
            AssetFileDescriptor assets;
            // A path from the root is loaded from the file system; any other path is treated as an
            // asset name.
            if (StringExtensionsKt.containsSlash(path)) {
                try {
                    // load returns 0, without throwing, when the file cannot be opened.
                    if (soundPool.load(path, 1) == 0) throw new IOException("cannot load " + path);
                    // With NOT_STICKY, the system does not recreate the service if it is killed.
                    return Service.START_NOT_STICKY;
                } catch (Exception e) {
                    // If loading the file fails, the bundled "sfx/ring/4.ogg" asset is played
                    // instead.
                    assets = getAssets().openFd("sfx/ring/4.ogg");
                    Intrinsics.checkNotNullExpressionValue(assets, "assets.openFd(\"sfx/ring/4.ogg\")");
                }
            } else {
                assets = getAssets().openFd(path);
                Intrinsics.checkNotNullExpressionValue(assets, "assets.openFd(path)");
            }

            soundPool.load(assets.getFileDescriptor(), assets.getStartOffset(), assets.getLength(), 1);
            assets.close();
            return Service.START_NOT_STICKY;
        } catch (Throwable thrown) {
            // openFd can throw IOException, which leaves this method unchecked.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
