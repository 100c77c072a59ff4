/*
 * Shows an unlock screen that hosts a RingingScreen, rendered through libGDX, inside the binding's
 * layout, with a close button and a paywall button. onCreateView inflates the binding and reads a
 * source argument from the host activity. onViewCreated then builds the presenter with that
 * source, registers the back action, wires the buttons and adds the presenter view. Closing, by
 * button or by back, and opening the paywall each log an event and then ask the host to navigate.
 * onDestroyView pauses the presenter and drops the binding.
 */
package com.weltato.newringingclock.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weltato.newringingclock.RingingApplication;
import com.weltato.newringingclock.android.R;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import binding.UnlockBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import app.ui.util.ScreenHost;
import app.ui.util.ScreenCallback;
import app.ui.util.StringExtensionsKt;

import ringing.RingingScreen;

/**
 * Unlock screen. It embeds a RingingScreen preview and has a close button and a button to the
 * paywall. openSettings() and openAlarmSettings() are left empty.
 */
public final class UnlockFragment extends AndroidFragmentApplication implements ScreenCallback
{
    /**
     * Created in onViewCreated, so it stays null if the view was never created.
     */
    private RingingScreen unlockPresenter;
    private UnlockBinding binding;
    /**
     * Used as the default when the host supplies no argument, and passed on to RingingScreen.
     */
    private String source = StringExtensionsKt.getEmptyString(StringCompanionObject.INSTANCE);

    // Lets CloseReference reach the private close()
    public static void closeFragment(UnlockFragment fragment) {
        fragment.close();
    }

    /**
     * Shared by the close button and the back action registered as CloseReference.
     */
    private void close() {
        RingingApplication.Companion.logEvent("unlock_closed", null);
        var activity = getActivity();
        // getActivity() is null once the fragment is detached, and instanceof is false for null,
        // so navigation is skipped rather than failing.
        ScreenHost host = (activity instanceof ScreenHost) ? (ScreenHost) activity : null;

        if (host != null) {
            host.goTo(R.id.navigation_face_set, "settings");
        }
    }

    private UnlockBinding getBinding() {
        // The binding is assigned in onCreateView and cleared in onDestroyView. Calling this
        // outside that span throws instead of returning null.
        Intrinsics.checkNotNull(this.binding);
        return this.binding;
    }

    /**
     * Ignores the clicked view and delegates to close().
     */
    private static void onCloseClicked(UnlockFragment fragment, View v) {
        fragment.close();
    }

    private static void onPaywallClicked(UnlockFragment fragment, View v) {
        RingingApplication.Companion.logEvent("unlock_button_clicked", null);
        var activity = fragment.getActivity();
        ScreenHost host = (activity instanceof ScreenHost) ? (ScreenHost) activity : null;

        if (host != null) {
            host.goTo(R.id.navigation_paywall, "settings");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToParent leaves attaching the returned root to the fragment
        // framework.
        this.binding = UnlockBinding.inflate(inflater, container, false);

        var activity = this.getActivity();
        var host = (activity instanceof ScreenHost) ? (ScreenHost) activity : null;
        if (host != null) {
            // The value is cast to String, so a non-String value throws ClassCastException.
            var argument = host.getValueForScreen(R.id.navigation_unlock, false);
            if (argument != null) {
                this.source = (String) argument;
            }
        }

        // Must come after the assignment above, because getBinding() throws while binding is null.
        return this.getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null check, because the presenter exists only if onViewCreated ran.
        if (this.unlockPresenter != null) {
            this.unlockPresenter.onPause();
        }
        // Cleared after super, so any getBinding() call fails until the next onCreateView.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RingingApplication.Companion.logEvent("unlock_screen_shown", null);
        this.unlockPresenter = new RingingScreen(this, RingingApplication.Companion.getPreferences(), false, true, this.source);

        // Wraps the presenter in a libGDX view with a default configuration.
        View presenterView = this.initializeForView(this.unlockPresenter, new AndroidApplicationConfiguration());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        var activity = this.getActivity();
        var host = (activity instanceof ScreenHost) ? (ScreenHost) activity : null;
        if (host != null) {
            // A back press goes through CloseReference to close(), the same path as the close
            // button.
            host.setBackAction(new CloseReference(this));
        }

        this.getBinding().closeButton.setOnClickListener(v -> onCloseClicked(this, v));
        this.getBinding().unlockButton.setOnClickListener(v -> onPaywallClicked(this, v));
        // Added last, and the MATCH_PARENT parameters make it fill the layout.
        this.getBinding().layout.addView(presenterView, layoutParams);
    }

    @Override
    public void openAlarmSettings() {
    }

    @Override
    public void openSettings() {
    }

}
