// Stand-in for the game engine's (libGDX) click listener: l(event, x, y) would run when its actor is clicked; the
// stand-in delivers no input, so nothing calls it.
package p2;

import m2.EventListener;
import m2.g_2;

public abstract class c_2 implements EventListener {
    public abstract void l(g_2 event, float x, float y);
}
