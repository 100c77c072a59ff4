/*
 * Builds the settings screen. onCreateView creates the view model and the view binding,
 * onViewCreated fills each control from AppPreferences and attaches listeners, and onDestroyView
 * drops the binding. Each listener forwards to a static handler that takes the fragment; the
 * handler stores the choice in preferences or the view model, logs an event through
 * RingingApplication, or navigates to another screen. The interval and channel choices come from
 * popup menus, and dismissing a popup re-hides the system UI. The view model is loaded last, and
 * then the notification permission is requested.
 */
package com.weltato.newringingclock.settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import billing.BillingManager;
import binding.SettingsBinding;
import app.ui.util.BaseFragment;
import app.prefs.AppPreferences;
import viewmodel.SettingsViewModel;

import com.google.android.material.snackbar.Snackbar;
import com.weltato.newringingclock.MainActivity;
import com.weltato.newringingclock.RingingApplication;
import com.weltato.newringingclock.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsFragment extends BaseFragment {

    /**
     * Assigned in onCreateView; handlers that read it throw an uninitialized-property exception if
     * they run before that.
     */
    private SettingsViewModel viewModel;

    /**
     * Non-null only between onCreateView and onDestroyView; every access goes through getBinding.
     */
    private SettingsBinding _binding;

    /**
     * Throws if called before onCreateView has set the binding or after onDestroyView cleared it.
     */
    private SettingsBinding getBinding() {
        final SettingsBinding binding = this._binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    /**
     * Every popup shown here gets the same dismiss listener, so the system UI is re-hidden whether
     * the user picks an item or just closes the menu.
     */
    @SuppressLint("RestrictedApi")
    private final void showPopupMenu(final View source, final int menuId,
        final PopupMenu.OnMenuItemClickListener listener) {
        final PopupMenu popupMenu = new PopupMenu(requireContext(), source);
        popupMenu.getMenuInflater().inflate(menuId, popupMenu.getMenu());
        popupMenu.setOnDismissListener(menu -> onPopupDismissed(this, menu));
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
    }

    private final void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // whole check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                    Manifest.permission.POST_NOTIFICATIONS)) {
                    // On this branch only the snackbar appears; no permission request is launched
                    // during this call.
                    Snackbar.make(getBinding().getRoot(),
                        getString(R.string.settings_notifications_rationale), Snackbar.LENGTH_LONG).show();
                } else {
                    // No explanation needed, we can request the permission.
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    // The permission result is not used.
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
        new ActivityResultContracts.RequestPermission(), isGranted -> {
    });

    /**
     * The purchase flow starts only when the application has a billing manager.
     */
    private static final void onRemoveAdsClicked(final View view) {
        BillingManager billingManager = RingingApplication.Companion.getBilling();
        if (billingManager != null) {
            billingManager.launchNoAdsPurchase();
        }
        // The event is logged even when there is no billing manager and nothing was launched.
        RingingApplication.Companion.logEvent("remove_ads", null);
    }

    private static final void onWallpaperClicked(final SettingsFragment fragment, final View view) {
        RingingApplication.Companion.logEvent("settings_wallpaper", null);
        // The face screen opens the live-wallpaper picker once a face is chosen.
        fragment.navigate(R.id.navigation_face_set, "wallpaper");
    }

    private static final void onSoundClicked(final SettingsFragment fragment, final View view) {
        RingingApplication.Companion.logEvent("settings_sound", null);
        // The same sound screen opens here with "hour", while the half-hour handler passes
        // "half_hour".
        fragment.navigate(R.id.navigation_sound_set, "hour");
    }

    private static final void onSoundHalfClicked(final SettingsFragment fragment, final View view) {
        RingingApplication.Companion.logEvent("settings_sound_half", null);
        fragment.navigate(R.id.navigation_sound_set, "half_hour");
    }

    private static final void onTimeSetClicked(final SettingsFragment fragment, final View view) {
        RingingApplication.Companion.logEvent("settings_time_set", null);
        fragment.navigate(R.id.navigation_time_set, null);
    }

    private static final void onPrivacyClicked(final SettingsFragment fragment, final View view) {
        RingingApplication.Companion.logEvent("settings_privacy", null);
        try {
            // NEW_TASK lets the viewer activity start in its own task.
            final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://clockapp.example/website/svedeniya"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.toast_browser_error),
                Toast.LENGTH_SHORT).show();
        }
    }

    private static final void onIntervalsClicked(final SettingsFragment fragment, final View view) {
        fragment.showPopupMenu(view, R.menu.intervals_menu, (item) -> onIntervalSelected(fragment, item));
    }

    private static final boolean onIntervalSelected(final SettingsFragment fragment, final MenuItem item) {
        // Any item other than the two listed keeps 2000; for example interval_short gives 1000 and
        // interval_long gives 3000.
        long value = 2000;
        switch (item.getItemId()) {
            case R.id.interval_short: value = 1000; break;
            case R.id.interval_long: value = 3000; break;
        }
        SettingsViewModel vm = fragment.viewModel;
        // Throws when the view model is unset, so the next line runs only with a real instance.
        if (vm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            vm = null;
        }

        // The interval goes to the view model and, below, to AppPreferences; both writes are
        // needed because each is a separate store.
        vm.setInterval(value);

        final Bundle bundle = new Bundle();
        // The cast is lossless, because value is at most 3000.
        bundle.putInt("interval", (int) value);
        RingingApplication.Companion.logEvent("settings_interval", bundle);

        new AppPreferences(fragment.requireContext()).setInterval(value);

        return true;
    }

    private static final void onChannelsClicked(final SettingsFragment fragment, final View view) {
        fragment.showPopupMenu(view, R.menu.channels_menu, (item) -> onChannelSelected(fragment, item));
    }

    private static final boolean onChannelSelected(final SettingsFragment fragment, final MenuItem item) {
        // Any item other than the three listed keeps 3; for example channel_alarm gives 4 and
        // channel_ring gives 2.
        int value = 3;
        switch (item.getItemId()) {
            case R.id.channel_alarm: value = 4; break;
            case R.id.channel_ring: value = 2; break;
            case R.id.channel_notifications: value = 5; break;
        }
        final Bundle bundle = new Bundle();
        bundle.putInt("channel", value);
        RingingApplication.Companion.logEvent("settings_channel", bundle);

        // Unlike the interval, the channel is written only to preferences; the view model is not
        // told.
        new AppPreferences(fragment.requireContext()).setChannel(value);

        return true;
    }

    private static final void onWallpaperSoundChanged(final SettingsFragment fragment, final CompoundButton button,
        final boolean isChecked) {
        // Fires only for changes made after the listener was attached in onViewCreated, so
        // restoring the stored state does not write it back.
        fragment.getPreferences().setWallSoundEnabled(isChecked);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("enabled", isChecked);
        RingingApplication.Companion.logEvent("settings_sound_at_wallpaper", bundle);
    }

    private static final void onDingChanged(final SettingsFragment fragment, final CompoundButton button,
        final boolean isChecked) {
        fragment.getPreferences().setDingEnabled(isChecked);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("enabled", isChecked);
        RingingApplication.Companion.logEvent("settings_ding", bundle);
    }

    private static final void onBeatsChanged(final SettingsFragment fragment, final CompoundButton button,
        final boolean isChecked) {
        // The "dingsAsHours" switch is stored under the many-dings flag and logged as
        // "settings_beats".
        fragment.getPreferences().setManyDingsEnabled(isChecked);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("enabled", isChecked);
        RingingApplication.Companion.logEvent("settings_beats", bundle);
    }

    private static final void onClockClicked(final SettingsFragment fragment, final View view) {
        fragment.navigate(R.id.navigation_clock, null);
    }

    private static final void onFaceClicked(final SettingsFragment fragment, final View view) {
        RingingApplication.Companion.logEvent("settings_face", null);
        fragment.navigate(R.id.navigation_face_set, "settings");
    }

    private static final void onPopupDismissed(final SettingsFragment fragment, final PopupMenu menu) {
        final FragmentActivity activity = fragment.getActivity();
        // If the fragment is detached or hosted in another activity, the cast yields null and
        // nothing happens.
        final MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
        if (mainActivity != null) {
            mainActivity.hideSystemUi();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The view model is scoped to this fragment, so the same instance is returned after a view
        // is re-created.
        this.viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
        // Passing false for the attach flag leaves adding the returned root to the container to
        // the fragment machinery.
        this._binding = SettingsBinding.inflate(inflater, container, false);
        ScrollView root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the old views; any later getBinding call throws until
        // onCreateView runs again.
        this._binding = null;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        RingingApplication.Companion.logEvent("settings_show", null);

        // Back on this screen always goes to the clock screen rather than popping the stack.
        this.getNavigator().setBackAction(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                SettingsFragment.this.navigate(R.id.navigation_clock, null);
                return Unit.INSTANCE;
            }
        });

        // If it is not premium user and not autosilent user then show remove ads button:
        final View removeAdsButton = this.getBinding().removeAdsButton;
        Intrinsics.checkNotNullExpressionValue(removeAdsButton, "binding.settingsRemoveAds");
        // 8 and 0 are View.GONE and View.VISIBLE; for example, if isPremium is true the button is
        // hidden even when isAutoSilence is false.
        final int visibility = this.getPreferences().isPremium() || this.getPreferences().isAutoSilence() ? 8 : 0;
        removeAdsButton.setVisibility(visibility);
        this.getBinding().removeAdsButton.setOnClickListener(clickedView -> onRemoveAdsClicked(clickedView));
        // Sound at wallpaper event:
        this.getBinding().soundAtWallpaper.setChecked(this.getPreferences().isWallSoundEnabled());
        // The checked state is restored before the listener is attached, so the restore does not
        // log an event or write the preference again.
        this.getBinding().soundAtWallpaper.setOnCheckedChangeListener((button, isChecked) -> onWallpaperSoundChanged(this, button, isChecked));
        // 'ding' sound events:
        this.getBinding().dingEnabled.setChecked(this.getPreferences().isDingEnabled());
        this.getBinding().dingEnabled.setOnCheckedChangeListener((button, isChecked) -> onDingChanged(this, button, isChecked));
        this.getBinding().dingsAsHours.setChecked(this.getPreferences().isManyDingsEnabled());
        // Same order as above: restore first, then listen.
        this.getBinding().dingsAsHours.setOnCheckedChangeListener((button, isChecked) -> onBeatsChanged(this, button, isChecked));
        // Sound volume event:
        this.getBinding().dingSoundVolume.setProgress(this.getPreferences().getVolume());
        // The stored volume is applied before this listener exists, so that initial setProgress
        // writes nothing.
        this.getBinding().dingSoundVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change is written, whether it came from the user or not, so
                // preferences follow the drag live.
                SettingsFragment.this.getPreferences().setVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Intrinsics.checkNotNullParameter(seekBar, "view");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Intrinsics.checkNotNullParameter(seekBar, "view");
                // The view model receives only the final position when the user releases the bar,
                // not each step of the drag.
                SettingsViewModel settingsViewModel = SettingsFragment.this.viewModel;
                if (settingsViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    settingsViewModel = null;
                }

                settingsViewModel.saveVolume(seekBar.getProgress());
            }
        });

        // Set buttons events:
        this.getBinding().title.setOnClickListener(clickedView -> onClockClicked(this, clickedView));
        // Every button below forwards to a static handler with this fragment, so the handlers read
        // its view model and preferences.
        this.getBinding().selectFaceButton.setOnClickListener(clickedView -> onFaceClicked(this, clickedView));
        this.getBinding().soundAtHourButton.setOnClickListener(clickedView -> onSoundClicked(this, clickedView));
        this.getBinding().soundAtHalfHourButton.setOnClickListener(clickedView -> onSoundHalfClicked(this, clickedView));
        this.getBinding().setTimesButton.setOnClickListener(clickedView -> onTimeSetClicked(this, clickedView));
        this.getBinding().privacyButton.setOnClickListener(clickedView -> onPrivacyClicked(this, clickedView));

        this.getBinding().setAsWallpaperButton.setOnClickListener(clickedView -> onWallpaperClicked(this, clickedView));
        this.getBinding().setChannelButton.setOnClickListener(clickedView -> onChannelsClicked(this, clickedView));
        // Interval and channel open popup menus through showPopupMenu instead of navigating.
        this.getBinding().setIntervalButton.setOnClickListener(clickedView -> onIntervalsClicked(this, clickedView));

        // vm:
        SettingsViewModel settingsViewModel = this.viewModel;
        // Throws when the view model was never created, which cannot happen after onCreateView has
        // run.
        if (settingsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            settingsViewModel = null;
        }
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // Runs only after every control has been filled and wired; requireContext throws if the
        // fragment is not attached.
        settingsViewModel.load(context);

        // Notification permission:

        this.requestNotificationPermission();

    }
}
