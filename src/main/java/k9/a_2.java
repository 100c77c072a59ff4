/*
 * Functional interface taking no arguments and returning R from b().
 */
package k9;

public interface a_2<R> extends kotlin.Function<R> {
    R b();
}
