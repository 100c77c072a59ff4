// Stand-in for the game engine's (libGDX) image: an actor showing a drawable, sized to it.
package o2;

import g2.Texture;
import h2.Batch;
import h2.TextureRegion;
import m2.Actor;
import p2.d_2;
import p2.h_2;

public class Image extends Actor {
    private d_2 drawable;

    public Image(Texture texture) {
        this(new TextureRegion(texture));
    }

    public Image(TextureRegion region) {
        this(new h_2(region));
    }

    public Image(d_2 drawable) {
        X0(drawable);
        L0(drawable.getMinWidth(), drawable.getMinHeight());
    }

    /** setDrawable */
    public void X0(d_2 drawable) {
        this.drawable = drawable;
    }

    @Override
    public void R(Batch batch, float parentAlpha) {
        drawable.draw(batch, i0(), k0(), h0(), X());
    }
}
