// Stand-in for the game engine's (libGDX) input event handed to listeners.
package m2;

public class g_2 {
    private final Actor target;

    public g_2(Actor target) {
        this.target = target;
    }

    public Actor getTarget() {
        return target;
    }
}
