/*
 * Wraps an UnlockFragment as a zero-argument Kotlin function, so invoking it runs the fragment's
 * private close() through the public closeFragment bridge.
 */
package com.weltato.newringingclock.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;

// Bound function reference to UnlockFragment.close()
final class CloseReference extends FunctionReference implements Function0 // raw: FunctionReference already implements the raw kotlin.Function
{
    CloseReference(Object receiver) {
        // Arity 0, the bound receiver, the owner class, the name and the JVM signature describe
        // close().
        super(0, receiver, UnlockFragment.class, "close", "close()V", 0);
    }

    public final void onSuccess() {
        UnlockFragment.closeFragment((UnlockFragment) this.receiver);
    }

    @Override
    public Unit invoke() {
        onSuccess();
        return Unit.INSTANCE;
    }
}
