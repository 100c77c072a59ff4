// Stand-in for the game engine's (libGDX) action: act(delta) advances it and returns true once it is done.
package m2;

public abstract class Action {
    protected Actor actor;

    public abstract boolean act(float delta);

    public void setActor(Actor actor) {
        this.actor = actor;
    }

    /** Starts the action over, for actions that run again. */
    public void restart() {
    }
}
