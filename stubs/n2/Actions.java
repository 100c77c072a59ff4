// Stand-in for the game engine's (libGDX) action factories, under the method names the code calls:
// b/c alpha, d/e delay, f forever, g/h move to, i/j/n/o sequence, m rotate by.
package n2;

import java.util.Arrays;
import java.util.List;

import j2.Interpolation;
import m2.Action;
import m2.Actor;

public final class Actions {
    private Actions() {
    }

    /** alpha, at once */
    public static Action b(float alpha) {
        return c(alpha, 0, null);
    }

    /** alpha over a duration */
    public static Action c(final float alpha, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            private float start;

            @Override
            protected void begin() {
                start = actor.getAlpha();
            }

            @Override
            protected void update(float percent) {
                actor.setAlpha(start + (alpha - start) * percent);
            }
        };
    }

    /** delay */
    public static Action d(float duration) {
        return e(duration, null);
    }

    /** delay, then the given action */
    public static Action e(final float duration, final Action then) {
        return new Action() {
            private float time;

            @Override
            public boolean act(float delta) {
                if (time < duration) {
                    time += delta;
                    if (time < duration) {
                        return false;
                    }
                }
                if (then == null) {
                    return true;
                }
                then.setActor(actor);
                return then.act(delta);
            }

            @Override
            public void restart() {
                time = 0;
                if (then != null) {
                    then.restart();
                }
            }
        };
    }

    /** forever */
    public static Action f(final Action repeated) {
        return new Action() {
            @Override
            public boolean act(float delta) {
                repeated.setActor(actor);
                if (repeated.act(delta)) {
                    repeated.restart();
                }
                return false;
            }
        };
    }

    /** move to, at once */
    public static Action g(float x, float y) {
        return h(x, y, 0, null);
    }

    /** move to over a duration */
    public static Action h(final float x, final float y, float duration, Interpolation interpolation) {
        return new TemporalAction(duration, interpolation) {
            private float startX;
            private float startY;

            @Override
            protected void begin() {
                startX = actor.i0();
                startY = actor.k0();
            }

            @Override
            protected void update(float percent) {
                actor.F0(startX + (x - startX) * percent, startY + (y - startY) * percent);
            }
        };
    }

    public static Action i(Action action) {
        return o(new Action[]{action});
    }

    public static Action j(Action first, Action second) {
        return o(new Action[]{first, second});
    }

    /** rotate by */
    public static j_2 m(float amount, float duration, Interpolation interpolation) {
        return new j_2(amount, duration, interpolation);
    }

    public static Action n(Action first, Action second, Action third) {
        return o(new Action[]{first, second, third});
    }

    /** sequence: each action runs after the one before it is done */
    public static Action o(Action[] actions) {
        final List<Action> steps = Arrays.asList(actions);
        return new Action() {
            private int index;

            @Override
            public boolean act(float delta) {
                Actor target = actor;
                while (index < steps.size() && target != null) {
                    Action step = steps.get(index);
                    step.setActor(target);
                    if (!step.act(delta)) {
                        return false;
                    }
                    index++;
                    target = actor;
                    delta = 0;
                }
                return true;
            }

            @Override
            public void restart() {
                index = 0;
                for (Action step : steps) {
                    step.restart();
                }
            }
        };
    }
}
