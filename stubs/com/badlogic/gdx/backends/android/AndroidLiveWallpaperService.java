// Stand-in for libGDX's Android live wallpaper service backend: onCreate calls onCreateApplication(), where the
// subclass hands its listener to initialize(listener, config); each engine runs it (see FrameLoop) while visible.
// onDeepPauseApplication() is called when the last engine goes.
package com.badlogic.gdx.backends.android;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.ApplicationListener;

public class AndroidLiveWallpaperService extends WallpaperService {
    private FrameLoop loop;
    private int engines;

    /**
     * The config is ignored here, while libGDX builds its graphics, input and audio from it.
     */
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        loop = new FrameLoop(this, listener);
    }

    public void onCreateApplication() {
    }

    public void onDeepPauseApplication() {
        if (loop != null) {
            loop.pause();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onCreateApplication();
    }

    @Override
    public Engine onCreateEngine() {
        return new LoopEngine();
    }

    @Override
    public void onDestroy() {
        if (loop != null) {
            loop.dispose();
        }
        super.onDestroy();
    }

    private final class LoopEngine extends Engine {
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            engines++;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            if (loop != null) {
                loop.sizeChanged(width, height);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (loop == null) {
                return;
            }
            if (visible) {
                loop.resume();
            } else {
                loop.pause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (--engines <= 0) {
                onDeepPauseApplication();
            }
        }
    }
}
