// Stand-in for the game engine's (libGDX) rotate-by action: turns the actor by an amount over the duration.
package n2;

import j2.Interpolation;

public class j_2 extends TemporalAction {
    private final float amount;
    private float done;

    public j_2(float amount, float duration, Interpolation interpolation) {
        super(duration, interpolation);
        this.amount = amount;
    }

    @Override
    protected void begin() {
        done = 0;
    }

    @Override
    protected void update(float percent) {
        actor.H0(actor.c0() + amount * percent - done);
        done = amount * percent;
    }
}
