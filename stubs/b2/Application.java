// Stand-in for the game engine's (libGDX) application: w posts a runnable to the thread that renders frames.
package b2;

import android.os.Handler;
import android.os.Looper;

public final class Application {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void w(Runnable runnable) {
        handler.post(runnable);
    }
}
