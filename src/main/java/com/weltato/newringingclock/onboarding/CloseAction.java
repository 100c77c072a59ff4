/*
 * Function reference used as the paywall's back action: invoking it runs the close path of the
 * PaywallFragment given as receiver and returns Unit.
 */
package com.weltato.newringingclock.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class CloseAction extends FunctionReferenceImpl implements Function0 {
	CloseAction(Object receiver) {
		super(0, receiver, PaywallFragment.class, "close", "close()V", 0);
	}

	@Override
	public Object invoke() {
		onClose();
		return Unit.INSTANCE;
	}

	public final void onClose() {
		// The receiver must be a PaywallFragment or this cast fails.
		PaywallFragment.closePaywall((PaywallFragment) this.receiver);
	}
}
