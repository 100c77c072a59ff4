// Stand-in for the game engine's (libGDX) image button: shows the up drawable, or the down one while pressed.
package o2;

import h2.Batch;
import m2.Actor;
import p2.d_2;

public class a_2 extends Actor {
    private final d_2 up;
    private final d_2 down;
    private boolean pressed;

    public a_2(d_2 up, d_2 down) {
        this.up = up;
        this.down = down;
        L0(up.getMinWidth(), up.getMinHeight());
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void R(Batch batch, float parentAlpha) {
        (pressed ? down : up).draw(batch, i0(), k0(), h0(), X());
    }
}
