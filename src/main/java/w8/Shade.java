package w8;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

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
        super(atlas.findRegion("shade"));
        setSize(width - 2 * sideInset, height - topInset);
        setPosition(x + sideInset, fromTop ? y : y + topInset);
    }
}
