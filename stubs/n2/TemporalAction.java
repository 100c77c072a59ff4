// Stand-in for the game engine's (libGDX) temporal action: runs over a duration along an interpolation.
package n2;

import j2.Interpolation;
import m2.Action;

public abstract class TemporalAction extends Action {
    private final float duration;
    private final Interpolation interpolation;
    private float time;
    private boolean began;

    protected TemporalAction(float duration, Interpolation interpolation) {
        this.duration = duration;
        this.interpolation = interpolation;
    }

    @Override
    public boolean act(float delta) {
        if (actor == null) {
            return true;
        }
        if (!began) {
            began = true;
            begin();
        }
        time += delta;
        boolean done = time >= duration;
        float percent = done ? 1 : time / duration;
        update(interpolation == null ? percent : interpolation.apply(percent));
        return done;
    }

    @Override
    public void restart() {
        time = 0;
        began = false;
    }

    protected void begin() {
    }

    protected abstract void update(float percent);
}
