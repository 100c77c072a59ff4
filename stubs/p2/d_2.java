// Stand-in for the game engine's (libGDX) drawable.
package p2;

import h2.Batch;

public interface d_2 {
    float getMinWidth();

    float getMinHeight();

    void draw(Batch batch, float x, float y, float width, float height);
}
