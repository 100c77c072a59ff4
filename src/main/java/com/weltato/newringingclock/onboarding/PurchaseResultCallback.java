package com.weltato.newringingclock.onboarding;

import com.weltato.newringingclock.RingingApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Receives the boolean purchase result from BillingManager.launchSubscription. On success it logs
 * the purchase, turns on show-seconds and closes the paywall; otherwise it logs a cancellation and
 * leaves the paywall open.
 */
final class PurchaseResultCallback extends Lambda implements Function1 {
	final PaywallFragment fragment;

	PurchaseResultCallback(PaywallFragment paywallFragment) {
		super(1);
		this.fragment = paywallFragment;
	}

	@Override
	public Object invoke(Object result) {
		// The result must be a Boolean; any other type fails this cast.
		onPurchaseResult(((Boolean) result).booleanValue());
		return Unit.INSTANCE;
	}

	public final void onPurchaseResult(boolean unlocked) {
		if (unlocked) {
			RingingApplication.companion.logEvent("subscription_purchased", null);
			// Set before closing, so the screen reached next already sees it.
			PaywallFragment.preferencesOf(this.fragment).setShowSeconds(true);
			PaywallFragment.closePaywall(this.fragment);
		} else {
			RingingApplication.companion.logEvent("subscription_canceled", null);
		}
	}
}
