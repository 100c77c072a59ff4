// Stand-in for the game engine's (libGDX) group: an actor holding children that act and draw with it.
package m2;

import java.util.ArrayList;
import java.util.List;

import h2.Batch;

public class Group extends Actor {
    private final List<Actor> children = new ArrayList<>();

    @Override
    public void act(float delta) {
        super.act(delta);
        for (Actor child : new ArrayList<>(children)) {
            child.act(delta);
        }
    }

    @Override
    public void R(Batch batch, float parentAlpha) {
        for (Actor child : children) {
            if (child.isVisible()) {
                child.R(batch, parentAlpha * getAlpha());
            }
        }
    }

    /** addActor */
    public void W0(Actor actor) {
        actor.remove();
        children.add(actor);
        actor.setParent(this);
    }

    public boolean removeActor(Actor actor) {
        if (!children.remove(actor)) {
            return false;
        }
        actor.setParent(null);
        return true;
    }

    void toFront(Actor actor) {
        if (children.remove(actor)) {
            children.add(actor);
        }
    }

    public void clearChildren() {
        for (Actor child : children) {
            child.setParent(null);
        }
        children.clear();
    }

    public List<Actor> getChildren() {
        return children;
    }
}
