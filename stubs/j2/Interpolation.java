// Stand-in for the game engine's (libGDX) interpolation curves, under the constant names the code reads.
package j2;

public abstract class Interpolation {
    /** Smooth start and end. */
    public static final Interpolation f = new Interpolation() {
        @Override
        public float apply(float a) {
            return a * a * (3 - 2 * a);
        }
    };
    /** Linear. */
    public static final Interpolation R = new Interpolation() {
        @Override
        public float apply(float a) {
            return a;
        }
    };
    /** Slow start. */
    public static final Interpolation i = new Interpolation() {
        @Override
        public float apply(float a) {
            return a * a;
        }
    };
    /** Slow end. */
    public static final Interpolation s = new Interpolation() {
        @Override
        public float apply(float a) {
            return 1 - (1 - a) * (1 - a);
        }
    };

    public abstract float apply(float a);
}
