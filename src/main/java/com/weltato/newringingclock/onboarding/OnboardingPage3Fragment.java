/*
 * Third onboarding screen: it inflates its layout, writes a debug log line and logs the
 * onboarding_3 analytics event once its view exists, then sends the continue button on to the
 * fourth page. The binding is assigned in onCreateView and read in onViewCreated and the click
 * handler, so that order is required. All navigation uses the navigator supplied by BaseFragment,
 * and no value is handed to the next screen.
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

import binding.OnboardingPage3Binding;

import app.ui.util.BaseFragment;
import app.ui.util.DebugLogger;
import app.ui.util.ScreenHost;

import kotlin.jvm.internal.Intrinsics;

import viewmodel.OnboardingViewModel;

public final class OnboardingPage3Fragment extends BaseFragment {
	/**
	 * Stays null until onCreateView runs; getBinding throws through checkNotNull when called
	 * before then.
	 */
	private OnboardingPage3Binding binding;
	private OnboardingViewModel viewModel;

	private final OnboardingPage3Binding getBinding() {
		OnboardingPage3Binding onboardingPage3Binding = this.binding;
		Intrinsics.checkNotNull(onboardingPage3Binding);
		return onboardingPage3Binding;
	}

	private static final void onNextClicked(OnboardingPage3Fragment fragment, View it) {
		Intrinsics.checkNotNullParameter(fragment, "fragment");
		// Page 4 receives no value.
		fragment.getNavigator().goTo(R.id.navigation_onboarding_page_4, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		this.viewModel = new ViewModelProvider(this).get(OnboardingViewModel.class);
		// The parent only gives layout parameters here; because attachToRoot is false, the
		// framework attaches the returned root.
		this.binding = OnboardingPage3Binding.inflate(inflater, viewGroup, false);
		ConstraintLayout root = getBinding().getRoot();
		Intrinsics.checkNotNullExpressionValue(root, "binding.root");
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		Intrinsics.checkNotNullParameter(view, "view");
		super.onViewCreated(view, bundle);
		// Safe to require here because the fragment is attached once onViewCreated is called.
		Context context = requireContext();
		Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
		DebugLogger.instance.logRingingTest(context, "onViewCreated OnboardingPage3Fragment");
		// Logged each time the view is created, including when the user returns to this page.
		RingingApplication.companion.logEvent("onboarding_3", null);
		getBinding().continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				OnboardingPage3Fragment.onNextClicked(OnboardingPage3Fragment.this, view);
			}
		});
	}
}
