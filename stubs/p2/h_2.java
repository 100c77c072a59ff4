// Stand-in for the game engine's (libGDX) texture region drawable.
package p2;

import h2.Batch;
import h2.TextureRegion;

public class h_2 implements d_2 {
    private final TextureRegion region;

    public h_2(TextureRegion region) {
        this.region = region;
    }

    @Override
    public float getMinWidth() {
        return region.getRegionWidth();
    }

    @Override
    public float getMinHeight() {
        return region.getRegionHeight();
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        batch.draw(region, x, y, width, height);
    }
}
