// Stand-in for the game engine's (libGDX) graphics: the surface size, and the colour it was last cleared to.
package b2;

public final class Graphics {
    private int width;
    private int height;
    private int clearColor;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getClearColor() {
        return clearColor;
    }

    public void setClearColor(int argb) {
        clearColor = argb;
    }
}
