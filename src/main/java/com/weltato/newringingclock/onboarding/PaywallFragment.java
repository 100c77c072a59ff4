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
 * Paywall screen. It remembers which screen opened it, so closing, buying or going back returns
 * there.
 */
public final class PaywallFragment extends BaseFragment {
	public static final Companion companion = new Companion(null);
	private PaywallBinding binding;
	/**
	 * This default is used until onViewCreated reads the real source from the navigator.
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
	 * Static bridges that let CloseAction and PurchaseResultCallback reach private members of this
	 * fragment.
	 */
	public static final void closePaywall(PaywallFragment fragment) {
		fragment.navigateAfterPaywall();
	}

	public static final RingingPreferences preferencesOf(PaywallFragment fragment) {
		return fragment.getPreferences();
	}

	// Returns to the screen that opened the paywall; any other source goes to the clock
	private final void navigateAfterPaywall() {
		// Onboarding is marked as shown on every exit path, whether the paywall was closed or a purchase
		// succeeded.
		getPreferences().setOnboardingShown(true);
		String str = this.source;
		int iHashCode = str.hashCode();
		// Each hash check is paired with an equals on the same string. Adding a source needs both
		// checks, and any unmatched source falls through to the clock.
		if (iHashCode != -1812163278) {
			if (iHashCode != 21116443) {
				if (iHashCode == 1434631203 && str.equals("settings")) {
					// Only "settings" forwards the source to the next screen.
					navigate(R.id.navigation_face_set, this.source);
					return;
				}
			} else if (str.equals("onboarding")) {
				navigate(R.id.navigation_clock, null);
				return;
			}
		} else if (str.equals("sound_set")) {
			navigate(R.id.navigation_sound_set, null);
			return;
		}
		navigate(R.id.navigation_clock, null);
	}

	private static final void onCloseClicked(PaywallFragment this$0, View it) {
		Intrinsics.checkNotNullParameter(this$0, "this$0");
		RingingApplication.companion.logEvent("paywall_close", null);
		this$0.navigateAfterPaywall();
	}

	private static final void onSubscribeClicked(PaywallFragment this$0, View it) {
		Intrinsics.checkNotNullParameter(this$0, "this$0");
		RingingApplication.Companion companion2 = RingingApplication.companion;
		companion2.logEvent("subscription_clicked", null);
		BillingManager billingManager = companion2.getBilling();
		// Without a billing manager the click is logged but nothing is bought.
		if (billingManager != null) {
			billingManager.launchSubscription(new PurchaseResultCallback(this$0));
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
		// Both this callback and the one set in onViewCreated end in navigateAfterPaywall.
		getNavigator().withCallback(new CloseAction(this));
		ConstraintLayout root = getBinding().getRoot();
		Intrinsics.checkNotNullExpressionValue(root, "binding.root");
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		Intrinsics.checkNotNullParameter(view, "view");
		super.onViewCreated(view, bundle);
		String str = (String) getNavigator().getValueForScreen(R.id.navigation_paywall, false);
		// A missing result means the paywall was opened without a source, and that case is treated
		// as onboarding.
		if (str == null) {
			str = "onboarding";
		}
		this.source = str;
		RingingApplication.Companion companion2 = RingingApplication.companion;
		Bundle bundle2 = new Bundle();
		// The resolved source is logged, so a missing result is reported as "onboarding".
		bundle2.putString("source", this.source);
		Unit unit = Unit.INSTANCE;
		companion2.logEvent("paywall_show", bundle2);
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
		getNavigator().withCallback(new ClosePaywallAction());
		BillingManager billingManager = companion2.getBilling();
		if (billingManager != null) {
			String price = billingManager.subscriptionPrice();
			// With no known price, the price text keeps whatever the layout shows.
			if (price != null) {
				getBinding().price.setText(getString(R.string.onboarding_paywall_price, price));
			}
		}
		getBinding().closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view2) {
				PaywallFragment.onCloseClicked(PaywallFragment.this, view2);
			}
		});
		getBinding().buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view2) {
				PaywallFragment.onSubscribeClicked(PaywallFragment.this, view2);
			}
		});
	}
}
