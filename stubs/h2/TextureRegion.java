// Stand-in for the game engine's (libGDX) texture region: a named rectangle of a texture.
package h2;

import g2.Texture;

public class TextureRegion {
    private final Texture texture;
    private final int width;
    private final int height;

    public TextureRegion(Texture texture) {
        this(texture, 0, 0, texture.getWidth(), texture.getHeight());
    }

    public TextureRegion(Texture texture, int x, int y, int width, int height) {
        this.texture = texture;
        this.width = width;
        this.height = height;
    }

    public Texture getTexture() {
        return texture;
    }

    public int getRegionWidth() {
        return width;
    }

    public int getRegionHeight() {
        return height;
    }
}
