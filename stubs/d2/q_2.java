// Stand-in for the game engine's (libGDX) live wallpaper service backend: onCreate calls d(), where the subclass
// hands its listener to c(listener, config); each engine runs it (see screen.FrameLoop) while visible. e() is called
// when the last engine goes.
package d2;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import b2.ApplicationListener;
import screen.FrameLoop;
import screen.ViewTransition;

public class q_2 extends WallpaperService {
    private FrameLoop loop;
    private int engines;

    public void c(ApplicationListener listener, ViewTransition config) {
        loop = new FrameLoop(this, listener);
    }

    public void d() {
    }

    public void e() {
        if (loop != null) {
            loop.pause();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        d();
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
                e();
            }
        }
    }
}
