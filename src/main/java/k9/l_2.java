package k9;

/**
 * Function of one argument that produces an R through h.
 */
public interface l_2<P1, R> extends a9.c_2<R> {
    R h(P1 p0);
}
