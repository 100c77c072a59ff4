// Stand-in for the game engine's (libGDX) sprite batch. No GL renderer is rebuilt: it only counts what is drawn.
package h2;

public class Batch {
    private int drawCount;

    public void draw(TextureRegion region, float x, float y, float width, float height) {
        drawCount++;
    }

    public int getDrawCount() {
        return drawCount;
    }
}
