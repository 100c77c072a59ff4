/*
 * Defines an immutable keyed set of elements in which each element is itself a one-element
 * context; plus merges two contexts by folding the right one's elements into the left. Each added
 * element first removes any element with the same key, so the right side wins, and is then
 * appended, with a ContinuationInterceptor moved back to the end.
 */
package coroutine.context

public interface ElementContext {

    public operator fun <E : ContextElement> get(key: ElementKey<E>): E?

    public fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R
    public fun minusKey(key: ElementKey<*>): ElementContext
    public operator fun plus(context: ElementContext): ElementContext =
        if (context === EmptyContext) this else
            context.fold(this)
            { acc, element ->
                val removed = acc.minusKey(element.key)
                if (removed === EmptyContext) element else {
                    // the interceptor is always kept as the last element
                    val interceptor = removed[ContinuationInterceptor]
                    if (interceptor == null) CombinedContext(removed, element) else {
                        val left = removed.minusKey(ContinuationInterceptor)
                        if (left === EmptyContext) CombinedContext(element, interceptor) else
                            CombinedContext(CombinedContext(left, element), interceptor)
                    }
                }
            }

    public interface ContextElement : ElementContext {
        public val key: ElementKey<*>

        override operator fun <E : ContextElement> get(key: ElementKey<E>): E? =
            if (this.key == key) this as E else null

        override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R =
            operation(initial, this)

        override fun minusKey(key: ElementKey<*>): ElementContext =
            if (this.key == key) EmptyContext else this
    }

    public interface ElementKey<E : ContextElement>

}
