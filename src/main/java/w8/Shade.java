package w8;

import h2.TextureAtlas;

import o2.Image;

/**
 * A shadow over a face of width x height: the atlas region "shade" stretched over the face less the side insets and
 * a strip of topInset, left free at the top (fromTop) or at the bottom, moved by (x, y).
 */
public class Shade extends Image {

    public Shade(float width, float height, TextureAtlas atlas, float x, float y, float topInset, float sideInset) {
        this(width, height, atlas, x, y, topInset, sideInset, true);
    }

    public Shade(float width, float height, TextureAtlas atlas, float x, float y, float topInset, float sideInset,
                 boolean fromTop) {
        super(atlas.a("shade"));
        L0(width - 2 * sideInset, height - topInset);
        F0(x + sideInset, fromTop ? y : y + topInset);
    }
}
