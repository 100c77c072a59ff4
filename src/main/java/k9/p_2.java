package k9;

/**
 * Functional interface applying l to arguments P1 and P2 and returning R.
 */
public interface p_2<P1, P2, R> extends kotlin.Function<R> {
    R l(P1 p0, P2 p1);
}
