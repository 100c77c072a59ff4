// Stand-in for the game engine's (libGDX) render loop, shared by the fragment and the live wallpaper backends: creates
// the listener on the first surface size, resizes it, renders a frame about every 16 ms on the main thread while
// running, pauses, resumes and disposes it. No GL renderer is rebuilt.
package screen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b2.Application;
import b2.ApplicationListener;
import b2.Gdx;
import b2.Graphics;

public final class FrameLoop {
    private static final long FRAME_MS = 16;

    private final Context context;
    private final ApplicationListener listener;
    private final Application app = new Application();
    private final Graphics graphics = new Graphics();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                listener.render();
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };
    private boolean created;
    private boolean running;
    private boolean paused;
    private boolean disposed;

    public FrameLoop(Context context, ApplicationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public ApplicationListener getListener() {
        return listener;
    }

    private void makeCurrent() {
        Gdx.init(context, app, graphics);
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
}
