/*
 * Last onboarding screen: it inflates its layout, logs a debug line and the onboarding_4 event,
 * and wires the continue button to a finish handler. That handler picks the next screen from two
 * preference flags: it sends the user to the paywall with the "onboarding" source, or marks
 * onboarding shown and opens the clock. The binding set in onCreateView must exist before
 * onViewCreated and the click handler read it.
 */
package com.weltato.newringingclock.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.weltato.newringingclock.RingingApplication;
import com.weltato.newringingclock.android.R;

import binding.OnboardingPage4Binding;

import app.ui.util.BaseFragment;
import app.ui.util.DebugLogger;
import app.ui.util.ScreenHost;

import kotlin.jvm.internal.Intrinsics;

import viewmodel.OnboardingViewModel;

public final class OnboardingPage4Fragment extends BaseFragment {
	/**
	 * Null until onCreateView runs; getBinding throws through checkNotNull if read earlier.
	 */
	private OnboardingPage4Binding binding;
	private OnboardingViewModel viewModel;

	private final OnboardingPage4Binding getBinding() {
		OnboardingPage4Binding onboardingPage4Binding = this.binding;
		Intrinsics.checkNotNull(onboardingPage4Binding);
		return onboardingPage4Binding;
	}

	private static final void onFinishClicked(OnboardingPage4Fragment fragment, View it) {
		Intrinsics.checkNotNullParameter(fragment, "fragment");
		// Example: auto-silence on and show-clock off leads to the paywall; auto-silence off, or
		// show-clock on, leads to the clock, whatever the other flag holds.
		if (fragment.getPreferences().isAutoSilence() && !fragment.getPreferences().isShowClock()) {
			// The "onboarding" value is what PaywallFragment reads as its source, and it leads
			// back to the clock on exit; this branch leaves the onboarding-shown flag to the
			// paywall.
			fragment.getNavigator().goTo(R.id.navigation_paywall, "onboarding");
		} else {
			// Onboarding is marked as shown before leaving for the clock, matching what PaywallFragment does on
			// every exit.
			fragment.getPreferences().setOnboardingShown(true);
			fragment.getNavigator().goTo(R.id.navigation_clock, null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		this.viewModel = new ViewModelProvider(this).get(OnboardingViewModel.class);
		this.binding = OnboardingPage4Binding.inflate(inflater, viewGroup, false);
		ConstraintLayout root = getBinding().getRoot();
		Intrinsics.checkNotNullExpressionValue(root, "binding.root");
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		Intrinsics.checkNotNullParameter(view, "view");
		super.onViewCreated(view, bundle);
		// requireContext cannot fail here because the fragment is attached once its view exists.
		Context context = requireContext();
		Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
		DebugLogger.instance.logRingingTest(context, "onViewCreated OnboardingPage4Fragment");
		RingingApplication.companion.logEvent("onboarding_4", null);
		getBinding().continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				OnboardingPage4Fragment.onFinishClicked(OnboardingPage4Fragment.this, view);
			}
		});
	}
}
