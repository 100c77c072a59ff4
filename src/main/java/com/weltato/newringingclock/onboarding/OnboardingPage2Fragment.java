/*
 * Second onboarding screen: it inflates its layout, writes a debug log line and logs the
 * onboarding_2 analytics event when the view is ready, then wires the continue button to open the
 * third page. The binding field is set in onCreateView and read through getBinding in
 * onViewCreated and the click path, so onCreateView must run first. Navigation goes through the
 * navigator that BaseFragment supplies.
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

import binding.OnboardingPage2Binding;

import app.ui.util.BaseFragment;
import app.ui.util.DebugLogger;
import app.ui.util.ScreenHost;

import kotlin.jvm.internal.Intrinsics;

import viewmodel.OnboardingViewModel;

public final class OnboardingPage2Fragment extends BaseFragment {
	/**
	 * Null until onCreateView assigns it; getBinding throws through checkNotNull if it is read
	 * before that.
	 */
	private OnboardingPage2Binding binding;
	private OnboardingViewModel viewModel;

	private final OnboardingPage2Binding getBinding() {
		OnboardingPage2Binding onboardingPage2Binding = this.binding;
		Intrinsics.checkNotNull(onboardingPage2Binding);
		return onboardingPage2Binding;
	}

	private static final void onNextClicked(OnboardingPage2Fragment fragment, View it) {
		Intrinsics.checkNotNullParameter(fragment, "fragment");
		// Page 3 receives no value.
		fragment.getNavigator().goTo(R.id.navigation_onboarding_page_3, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		this.viewModel = new ViewModelProvider(this).get(OnboardingViewModel.class);
		// The parent is passed only for layout parameters; with false, the fragment framework
		// attaches the returned root.
		this.binding = OnboardingPage2Binding.inflate(inflater, viewGroup, false);
		ConstraintLayout root = getBinding().getRoot();
		Intrinsics.checkNotNullExpressionValue(root, "binding.root");
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		Intrinsics.checkNotNullParameter(view, "view");
		super.onViewCreated(view, bundle);
		// requireContext throws if the fragment is not attached, which cannot happen here because
		// the view has just been created.
		Context context = requireContext();
		Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
		DebugLogger.instance.logRingingTest(context, "onViewCreated OnboardingPage2Fragment");
		// Logged on every view creation, so coming back to this page records the event again.
		RingingApplication.companion.logEvent("onboarding_2", null);
		getBinding().continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				OnboardingPage2Fragment.onNextClicked(OnboardingPage2Fragment.this, view);
			}
		});
	}
}
