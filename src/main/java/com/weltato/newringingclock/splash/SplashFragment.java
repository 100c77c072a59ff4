/*
 * Shows the splash layout, attaches the view's context to a SplashViewModel and, after one second,
 * navigates onward. onCreateView must run before onViewCreated, because it creates the view model
 * and the binding that onViewCreated uses.
 */
package com.weltato.newringingclock.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.weltato.newringingclock.RingingApplication;
import com.weltato.newringingclock.android.R;

import binding.SplashBinding;

import viewmodel.SplashViewModel;

import app.ui.util.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SplashFragment extends BaseFragment
{
    private SplashViewModel viewModel;

    private SplashBinding binding;

    private SplashBinding getBinding() {
        // Throws instead of returning null if called before onCreateView.
        Intrinsics.checkNotNull(this.binding);
        return this.binding;
    }

    private void scheduleNavigation(View view) {
        // Posted on the view, so it runs on the UI thread after the 1000 ms delay.
        view.postDelayed(() -> SplashFragment.navigateNext(SplashFragment.this), 1000);
    }

    private static void navigateNext(SplashFragment fragment) {
        // If onboarding has not been shown yet, the fragment goes to onboarding page 1. Once it
        // has been shown, the fragment goes straight to the clock.
        int dest = !RingingApplication.Companion.getPreferences().isOnboardingShown()
                ? R.id.navigation_onboarding_page_1
            : R.id.navigation_clock;
        fragment.navigate(dest, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment through ViewModelProvider(this).
        this.viewModel = new ViewModelProvider(this).get(SplashViewModel.class);

        this.binding = SplashBinding.inflate(inflater, container, false);
        ConstraintLayout root = this.getBinding().getRoot();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.viewModel.attachContext(view.getContext());
        this.getNavigator().setAnimating(false);
        scheduleNavigation(view);
    }
}
