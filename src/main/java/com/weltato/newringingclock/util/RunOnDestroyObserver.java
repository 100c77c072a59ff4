/*
 * On the owner's destruction, unregisters itself and then runs action, which must be set before
 * that point.
 */
package com.weltato.newringingclock.util;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class RunOnDestroyObserver implements DefaultLifecycleObserver
{
    Runnable action;

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        owner.getLifecycle().removeObserver(this);
        this.action.run();
    }
}
