// Stand-in for the game engine's (libGDX) stage: a root group in a virtual world of the given size; act advances
// every actor's actions, draw walks the actors (see h2.Batch).
package m2;

import h2.Batch;

public class i_2 {
    private final Group root = new Group();
    private final Batch batch = new Batch();
    private float width;

    public i_2(float width, float height) {
        this.width = width;
    }

    /** addActor */
    public void L(Actor actor) {
        root.W0(actor);
    }

    /** addAction */
    public void K(Action action) {
        root.K(action);
    }

    /** getWidth */
    public float Y() {
        return width;
    }

    public Group getRoot() {
        return root;
    }

    public void act(float delta) {
        root.act(delta);
    }

    public void draw() {
        root.R(batch, 1f);
    }

    /** Removes every actor and action. */
    public void clear() {
        root.clearChildren();
        root.N();
    }
}
