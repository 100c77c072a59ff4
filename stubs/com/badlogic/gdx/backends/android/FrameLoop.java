// Stand-in for libGDX's Android application and render loop, shared by the fragment and the live wallpaper backends:
// it is Gdx.app while it runs, creates the listener on the first surface size, resizes it, renders a frame about
// every 16 ms on the main thread while running, pauses, resumes and disposes it. No GL renderer is rebuilt.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

public final class FrameLoop implements Application {
    private static final long FRAME_MS = 16;

    private final ApplicationListener listener;
    private final AndroidGraphics graphics = new AndroidGraphics();
    private final AndroidAudio audio;
    private final AndroidFiles files;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Frames run on the main thread, each posting the next 16 ms later while running; libGDX
     * renders on a separate GL thread instead.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                listener.render();
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };
    private int logLevel = LOG_INFO;
    private boolean created;
    private boolean running;
    private boolean paused;
    private boolean disposed;

    public FrameLoop(Context context, ApplicationListener listener) {
        GdxNativesLoader.load();
        this.listener = listener;
        audio = new AndroidAudio(context.getApplicationContext());
        files = new AndroidFiles(context.getApplicationContext().getAssets());
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    private void makeCurrent() {
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.gl = graphics.getGL20();
        Gdx.gl20 = graphics.getGL20();
        Gdx.audio = audio;
        Gdx.files = files;
    }

    public void sizeChanged(int width, int height) {
        if (disposed || width <= 0 || height <= 0) {
            return;
        }
        makeCurrent();
        graphics.setSize(width, height);
        if (!created) {
            created = true;
            listener.create();
        }
        listener.resize(width, height);
        if (!paused) {
            start();
        }
    }

    public void resume() {
        if (disposed) {
            return;
        }
        makeCurrent();
        if (created && paused) {
            paused = false;
            listener.resume();
        }
        start();
    }

    private void start() {
        if (created && !running) {
            running = true;
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    public void pause() {
        handler.removeCallbacks(frame);
        running = false;
        if (created && !paused && !disposed) {
            paused = true;
            listener.pause();
        }
    }

    public void dispose() {
        pause();
        if (created && !disposed) {
            listener.dispose();
        }
        disposed = true;
    }

    public int getClearColor() {
        return graphics.getClearColor();
    }

    @Override
    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Input getInput() {
        // libGDX gives an Input here; this stub returns null, and makeCurrent never sets
        // Gdx.input.
        return null;
    }

    @Override
    public Net getNet() {
        return null;
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) {
            Log.i(tag, message);
        }
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) {
            Log.i(tag, message, exception);
        }
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) {
            Log.e(tag, message);
        }
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) {
            Log.e(tag, message, exception);
        }
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) {
            Log.d(tag, message);
        }
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) {
            Log.d(tag, message, exception);
        }
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    /**
     * The logger passed in is ignored; messages always go straight to android.util.Log.
     */
    @Override
    public void setApplicationLogger(ApplicationLogger applicationLogger) {
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return null;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return android.os.Debug.getNativeHeapAllocatedSize();
    }

    @Override
    public Preferences getPreferences(String name) {
        // libGDX backs preferences with SharedPreferences; here any call throws.
        throw new UnsupportedOperationException("Engine preferences are not used");
    }

    @Override
    public Clipboard getClipboard() {
        // libGDX returns an Android clipboard; this stub returns null.
        return null;
    }

    @Override
    public void exit() {
        dispose();
    }

    /**
     * Lifecycle listeners are dropped here, while libGDX calls them on pause, resume and dispose.
     */
    @Override
    public void addLifecycleListener(LifecycleListener lifecycleListener) {
    }

    @Override
    public void removeLifecycleListener(LifecycleListener lifecycleListener) {
    }
}
