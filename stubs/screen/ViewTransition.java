// Stand-in for the game engine's (libGDX) Android backend configuration. The flags (sensors, wake lock, GL options)
// and the resolution strategy q are kept as given; the stand-in has no use for them.
package screen;

public class ViewTransition {
    public boolean h = true;
    public boolean j = true;
    public boolean k = true;
    public boolean n = true;
    public boolean o = true;
    public boolean r = true;
    public boolean t = true;
    public e2.b_2 q;
}
