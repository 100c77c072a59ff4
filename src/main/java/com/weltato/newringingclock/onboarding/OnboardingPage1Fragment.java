/*
 * First onboarding screen: it inflates its layout, logs the onboarding_1 event once the view
 * exists, and sends the continue button to the second page through the navigator from
 * BaseFragment. The binding is created in onCreateView and read in onViewCreated, so the two must
 * run in that order. It also clears the navigator's animating flag, which the other onboarding
 * pages shown here never touch.
 */
package com.weltato.newringingclock.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.weltato.newringingclock.RingingApplication;
import com.weltato.newringingclock.android.R;

import binding.OnboardingPage1Binding;

import app.ui.util.BaseFragment;
import app.ui.util.ScreenHost;

import kotlin.jvm.internal.Intrinsics;

import viewmodel.OnboardingViewModel;

public final class OnboardingPage1Fragment extends BaseFragment {
	/**
	 * Null until onCreateView runs; getBinding fails through checkNotNull if it is read earlier.
	 */
	private OnboardingPage1Binding binding;
	private OnboardingViewModel viewModel;

	private final OnboardingPage1Binding getBinding() {
		OnboardingPage1Binding onboardingPage1Binding = this.binding;
		Intrinsics.checkNotNull(onboardingPage1Binding);
		return onboardingPage1Binding;
	}

	private static final void onNextClicked(OnboardingPage1Fragment fragment, View it) {
		Intrinsics.checkNotNullParameter(fragment, "fragment");
		// Page 2 gets no value.
		fragment.getNavigator().goTo(R.id.navigation_onboarding_page_2, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		this.viewModel = new ViewModelProvider(this).get(OnboardingViewModel.class);
		// With attachToRoot false, the parent only supplies layout parameters; the fragment
		// framework attaches the returned root itself.
		this.binding = OnboardingPage1Binding.inflate(inflater, viewGroup, false);
		ConstraintLayout root = getBinding().getRoot();
		Intrinsics.checkNotNullExpressionValue(root, "binding.root");
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		Intrinsics.checkNotNullParameter(view, "view");
		super.onViewCreated(view, bundle);
		// Logged each time the view is created, so returning to this page logs the event again.
		RingingApplication.companion.logEvent("onboarding_1", null);
		getBinding().continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				OnboardingPage1Fragment.onNextClicked(OnboardingPage1Fragment.this, view);
			}
		});
		// Cleared after the click listener is set, at the end of view setup.
		getNavigator().setAnimating(false);
	}
}
