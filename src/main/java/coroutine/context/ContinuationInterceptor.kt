/*
 * Defines a context element that wraps continuations and later releases them, stored under its
 * companion Key. Its get and minusKey accept either that Key or an InterceptorKeyBase. An
 * InterceptorKeyBase matches only when isSubKey accepts this element's key and tryCast yields the
 * element, so a more specific key can find or remove the interceptor.
 */
package coroutine.context

import coroutine.context.ElementContext.ContextElement
import coroutine.context.ElementContext.ElementKey

public interface ContinuationInterceptor : ContextElement {

    public companion object Key : ElementContext.ElementKey<ContinuationInterceptor>

    public fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    public fun releaseContinuation(continuation: Continuation<*>)

    @Suppress("UNCHECKED_CAST")
    public override operator fun <E : ContextElement> get(key: ElementKey<E>): E? {
        if (key is InterceptorKeyBase<*, *>) {
            return if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
        }
        return if (ContinuationInterceptor === key) this as E else null
    }

    public override fun minusKey(key: ElementKey<*>): ElementContext {
        if (key is InterceptorKeyBase<*, *>) {
            return if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyContext else this
        }
        return if (ContinuationInterceptor === key) EmptyContext else this
    }
}
