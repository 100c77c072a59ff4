package k9;

/**
 * Functional interface applying h to one P1 argument and returning R.
 */
public interface l_2<P1, R> extends kotlin.Function<R> {
    R h(P1 p0);
}
