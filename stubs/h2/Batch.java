// Stand-in for the game engine's (libGDX) sprite batch. No GL renderer is rebuilt: drawing draws nothing.
package h2;

public class Batch {
    public void draw(TextureRegion region, float x, float y, float width, float height) {
    }
}
