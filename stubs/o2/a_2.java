// Stand-in for the game engine's (libGDX) image button: shows the up drawable (nothing presses it here).
package o2;

import h2.Batch;
import m2.Actor;
import p2.d_2;

public class a_2 extends Actor {
    private final d_2 up;

    public a_2(d_2 up, d_2 down) {
        this.up = up;
        L0(up.getMinWidth(), up.getMinHeight());
    }

    @Override
    public void R(Batch batch, float parentAlpha) {
        up.draw(batch, i0(), k0(), h0(), X());
    }
}
