package com.weltato.newringingclock.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import billing.BillingManager;

import binding.PaywallBinding;

import com.weltato.newringingclock.RingingApplication;
import com.weltato.newringingclock.android.R;

import app.ui.util.BaseFragment;
import app.ui.util.ScreenHost;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ringing.RingingPreferences;

import viewmodel.OnboardingViewModel;

/**
 * Subscription offer screen. On view creation it reads the source passed by the opening screen,
 * logs paywall_show with that source, and shows the subscription price when a billing manager
 * supplies one. The close button, the back action and a successful purchase all end in
 * navigateAfterPaywall, which marks onboarding shown and chooses the next screen from the source.
 * The buy button starts a subscription through BillingManager, and PurchaseResultCallback receives
 * the result.
 */
public final class PaywallFragment extends BaseFragment {
	public static final Companion companion = new Companion(null);
	private PaywallBinding binding;
	/**
	 * Keeps "onboarding" until onViewCreated replaces it, and is never null because that method
	 * falls back to the same value.
	 */
	private String source = "onboarding";
	private OnboardingViewModel viewModel;

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	/**
	 * Static entry point through which CloseAction, the back lambda and PurchaseResultCallback
	 * reach the private navigation method.
	 */
	public static final void closePaywall(PaywallFragment fragment) {
		fragment.navigateAfterPaywall();
	}

	/**
	 * Gives PurchaseResultCallback the fragment's preferences so it can change them after a
	 * purchase.
	 */
	public static final RingingPreferences preferencesOf(PaywallFragment fragment) {
		return fragment.getPreferences();
	}

	// Returns to the screen that opened the paywall; any other source goes to the clock
	private final void navigateAfterPaywall() {
		// Onboarding is marked as shown on every exit path, whether the paywall was closed or a purchase
		// succeeded.
		getPreferences().setOnboardingShown(true);
		// Example: "settings" opens the face set screen and passes "settings" on; "sound_set"
		// opens the sound set screen with no value; "onboarding" or any other string opens the
		// clock.
		switch (this.source) {
			case "settings":
				// Only this branch forwards the source to the next screen.
				navigate(R.id.navigation_face_set, this.source);
				break;
			case "onboarding":
				navigate(R.id.navigation_clock, null);
				break;
			case "sound_set":
				navigate(R.id.navigation_sound_set, null);
				break;
			default:
				navigate(R.id.navigation_clock, null);
				break;
		}
	}

	private static final void onCloseClicked(PaywallFragment fragment, View it) {
		Intrinsics.checkNotNullParameter(fragment, "fragment");
		RingingApplication.companion.logEvent("paywall_close", null);
		fragment.navigateAfterPaywall();
	}

	private static final void onSubscribeClicked(PaywallFragment fragment, View it) {
		Intrinsics.checkNotNullParameter(fragment, "fragment");
		RingingApplication.companion.logEvent("subscription_clicked", null);
		BillingManager billingManager = RingingApplication.companion.getBilling();
		// With no billing manager, the tap is logged and nothing else happens.
		if (billingManager != null) {
			billingManager.launchSubscription(new PurchaseResultCallback(fragment));
		}
	}

	private final PaywallBinding getBinding() {
		PaywallBinding paywallBinding = this.binding;
		Intrinsics.checkNotNull(paywallBinding);
		return paywallBinding;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		this.viewModel = new ViewModelProvider(this).get(OnboardingViewModel.class);
		this.binding = PaywallBinding.inflate(inflater, viewGroup, false);
		// Set here so back closes the paywall even before the view exists; onViewCreated replaces
		// it with a lambda that calls the same close path.
		getNavigator().setBackAction(new CloseAction(this));
		ConstraintLayout root = getBinding().getRoot();
		Intrinsics.checkNotNullExpressionValue(root, "binding.root");
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		Intrinsics.checkNotNullParameter(view, "view");
		super.onViewCreated(view, bundle);
		String source = (String) getNavigator().getValueForScreen(R.id.navigation_paywall, false);
		// No value passed for this screen gives null, which is treated as the onboarding source.
		if (source == null) {
			source = "onboarding";
		}
		this.source = source;
		Bundle params = new Bundle();
		// The source goes under the key "source", so analytics can split paywall views by their
		// origin.
		params.putString("source", this.source);
		RingingApplication.companion.logEvent("paywall_show", params);
		final class ClosePaywallAction extends Lambda implements Function0 {
			ClosePaywallAction() {
				super(0);
			}

			public final void close() {
				PaywallFragment.closePaywall(PaywallFragment.this);
			}

			@Override
			public Object invoke() {
				close();
				return Unit.INSTANCE;
			}
		}
		// Replaces the CloseAction set in onCreateView; both call closePaywall, so back behaves
		// the same either way.
		getNavigator().setBackAction(new ClosePaywallAction());
		BillingManager billingManager = RingingApplication.companion.getBilling();
		if (billingManager != null) {
			String price = billingManager.subscriptionPrice();
			// With no price from billing, the price view keeps the text from its layout.
			if (price != null) {
				getBinding().price.setText(getString(R.string.onboarding_paywall_price, price));
			}
		}
		getBinding().closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				PaywallFragment.onCloseClicked(PaywallFragment.this, view);
			}
		});
		getBinding().buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				PaywallFragment.onSubscribeClicked(PaywallFragment.this, view);
			}
		});
	}
}
