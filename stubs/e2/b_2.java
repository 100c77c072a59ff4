// Stand-in for the game engine's (libGDX) fill resolution strategy: the surface size asked for.
package e2;

public class b_2 {
    public final int width;
    public final int height;

    public b_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
