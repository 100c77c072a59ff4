// Stand-in for the game engine's (libGDX) globals: a app, b graphics, c audio, e files, set by the backend
// (screen.ViewFragment or d2.q_2) that runs the listener.
package b2;

import android.content.Context;

public final class Gdx {
    public static Application a;
    public static Graphics b;
    public static Audio c;
    public static Files e;

    private Gdx() {
    }

    public static void init(Context context, Application app, Graphics graphics) {
        Context appContext = context.getApplicationContext();
        a = app;
        b = graphics;
        c = new Audio(appContext);
        e = new Files(appContext.getAssets());
    }
}
