/*
 * Creates a coroutine from a suspending extension lambda without dispatching it, and gets the
 * interceptor-wrapped form of a continuation. If the lambda is a BaseContinuationImpl, its own
 * create() builds the coroutine. Otherwise it is wrapped in a continuation whose first resume
 * calls the lambda and whose second returns the lambda's result to completion. intercepted() asks
 * a ContinuationImpl for its wrapped form.
 */
package d9

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

public fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // The probed completion, not the original, is the one every branch below resumes when the
    // coroutine ends.
    val probeCompletion = probeCoroutineCreated(completion)
    // Compiled suspend lambdas extend BaseContinuationImpl and supply create(receiver,
    // completion), so no wrapper is needed.
    return if (this is BaseContinuationImpl)
        create(receiver, probeCompletion)
    else {
        val context = probeCompletion.context
        // One-shot wrapper: label 0 runs the block, label 1 hands back its resumed result
        if (context === EmptyCoroutineContext)
            // RestrictedContinuationImpl reports EmptyCoroutineContext as its context. The other
            // branch uses ContinuationImpl so that it carries the real context.
            object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            // If the coroutine is started with a failure, this rethrows it before
                            // the block runs. When the block suspends, its later resume arrives at
                            // label 1.
                            result.getOrThrow()
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        else
            object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            // Returns the block's value, or rethrows its failure, as the
                            // coroutine's result.
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
    }
}

/**
 * Continuations that are not ContinuationImpl come back unchanged.
 */
public fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? ContinuationImpl)?.intercepted() ?: this
