package k9;

/**
 * Functional interface applying f to arguments P1, P2 and P3 and returning R.
 */
public interface q_2<P1, P2, P3, R> extends kotlin.Function<R> {
    R f(P1 p0, P2 p1, P3 p2);
}
