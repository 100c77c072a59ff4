/*
 * Hosts LauncherView at full size inside the fragment's container and acts as its
 * LauncherCallbacks, turning the view's requests into navigation through F() when that host is a
 * MainNavigator. On Android 12 and later, each resume checks whether exact alarms may be
 * scheduled. If they may not, it opens the system request screen and leaves navigation hidden;
 * otherwise it shows navigation, which onPause hides again. Opening alarm settings first passes
 * through the full-screen-intent permission check.
 */
package com.weltato.newringingclock

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import clock.LauncherView
import com.weltato.newringingclock.android.R
import common.LauncherCallbacks
import common.MainNavigator
import databinding.LauncherFragmentBinding
import settings.SettingsStore

class AndroidLauncher : p1.i_2(), LauncherCallbacks {

    private var _binding: LauncherFragmentBinding? = null

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * fragment is started. Only a grant leads on to alarm settings, and a refusal does nothing.
     */
    private val permissionLauncher = registerForActivityResult(c.c_2()) { granted ->
        if (granted) openAlarmSettingsDeferred()
    }

    /**
     * Valid from onCreateView onward, and reading it while _binding is null throws.
     */
    private val binding: LauncherFragmentBinding
        get() = this._binding!!

    private fun openAlarmSettingsDeferred() { n2 { navigateToAlarmSettings() } }

    /**
     * The safe cast means nothing happens when the host is not a MainNavigator.
     */
    private fun navigateToSettings() {
        (F() as? MainNavigator)?.navigate(R.id.navigation_settings)
    }

    private fun navigateToAlarmSettings() {
        (F() as? MainNavigator)?.navigate(R.id.navigation_alarm_settings)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = LauncherFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val preferences = SettingsStore(context)
        val gdxView = l2(
            LauncherView(this, preferences),
            p1.b_2()
        )
        binding.container.addView(gdxView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    override fun onResume() {
        super.onResume()
        val alarmManager = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Coming back from the system screen resumes this fragment again, so the check repeats
        // until exact alarms are allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            startActivity(Intent().apply {
                action = android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
            })
        } else {
            (F() as? MainNavigator)?.setNavigationVisible(true)
        }
    }

    override fun onPause() {
        super.onPause()
        (F() as? MainNavigator)?.setNavigationVisible(false)
    }

    override fun openSettings() { n2 { navigateToSettings() } }

    override fun ensureFullScreenPermission() { requestFullScreenPermission(true) }

    /**
     * Below API 29 it navigates at once, and on 29 or later it navigates directly when the
     * permission is already granted. When the permission is not granted, it launches the request
     * only if needed is true and no rationale is due, and after a denial that leaves a rationale
     * due, the call does nothing.
     */
    private fun requestFullScreenPermission(needed: Boolean) {
        val perm = "android.permission.USE_FULL_SCREEN_INTENT"
        if (Build.VERSION.SDK_INT >= 29) {
            if (androidx.core.content.a_2.a(requireContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(perm) && needed) {
                    permissionLauncher.launch(perm)
                }
            } else {
                openAlarmSettingsDeferred()
            }
        } else {
            openAlarmSettingsDeferred()
        }
    }
}
