// Stand-in for the game engine's (libGDX) click listener: l(event, x, y) runs when its actor is clicked.
package p2;

import m2.EventListener;
import m2.g_2;

public abstract class c_2 implements EventListener {
    @Override
    public boolean handle(g_2 event) {
        l(event, 0, 0);
        return true;
    }

    public abstract void l(g_2 event, float x, float y);
}
