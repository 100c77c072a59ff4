/*
 * Hosts the libGDX RingingScreen as a full-size view inside the fragment's layout and routes its
 * button and screen callbacks to the hosting activity's navigation. Navigation requests go through
 * runOnUiThread so they can be made from any thread. On Android 10 and later, reaching alarm
 * settings first needs the full-screen intent permission, asked for through a launcher registered
 * at construction. Each resume checks exact alarm permission and sends the user to the system
 * screen until it is granted; otherwise it turns host animation on for non-premium users, and
 * destroying the view turns it off again.
 */
package com.weltato.newringingclock

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import ringing.RingingScreen
import app.ui.util.ScreenCallback
import app.ui.util.ScreenHost
import binding.MainBinding
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.weltato.newringingclock.android.R

class MainFragment : AndroidFragmentApplication(), ScreenCallback {

    private var _binding: MainBinding? = null

    /**
     * Valid only from onCreateView until onDestroyView; before and after that it throws.
     */
    private val binding: MainBinding
        get() = _binding!!

    override fun openSettings() {
        runOnUiThread { doNavigateToSettings() }
    }

    override fun openAlarmSettings() {
        this@MainFragment.requestFullScreenPermission(true)
    }

    /**
     * Goes straight to alarm settings below Android 10 or when the permission is already held.
     * When it is missing, the request is launched only if allowRequest is true and no rationale is
     * due; otherwise neither a request nor navigation happens.
     */
    private fun requestFullScreenPermission(allowRequest: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            this@MainFragment.navigateToAlarmSettings()
            return
        }
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.USE_FULL_SCREEN_INTENT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.USE_FULL_SCREEN_INTENT) && allowRequest) {
                fullScreenPermissionLauncher.launch(Manifest.permission.USE_FULL_SCREEN_INTENT)
            }
        } else {
            this@MainFragment.navigateToAlarmSettings()
        }
    }

    /**
     * Registered in a property initializer, so registration happens before the fragment is
     * created, as the Activity Result API requires; a denial leaves the user on this screen.
     */
    private val fullScreenPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            if (granted) {
                this@MainFragment.navigateToAlarmSettings()
            }
        }

    private fun navigateToAlarmSettings() {
        runOnUiThread { doNavigateToAlarmSettings() }
    }

    private fun doNavigateToAlarmSettings() {
        (activity as? ScreenHost)?.let { host ->
            host.goTo(R.id.navigation_alarm_settings)
        }
    }

    private fun doNavigateToSettings() {
        (activity as? ScreenHost)?.let { host ->
            host.goTo(R.id.navigation_settings)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? ScreenHost)?.setAnimating(false)
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        val alarmManager = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val canScheduleExact = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmManager.canScheduleExactAlarms()
        } else {
            true
        }

        // Every resume without exact alarm permission opens the system request screen and returns
        // early, skipping the animation update below.
        if (!canScheduleExact) {
            val intent = Intent().apply {
                action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
            }
            startActivity(intent)
            return
        }

        (activity as? ScreenHost)?.setAnimating(!RingingApplication.preferences.isPremium)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Bundle().apply {
            putString("face", RingingApplication.preferences.themeName)
            RingingApplication.logEvent("main_screen_show", this)
        }
        // initializeForView builds the rendering view for RingingScreen, which receives this
        // fragment as its ScreenCallback and so can call openSettings and openAlarmSettings.
        val screenView = initializeForView(
            RingingScreen(
                this@MainFragment,
                RingingApplication.preferences
            ), AndroidApplicationConfiguration()
        )

        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.settings.setOnClickListener {
            this@MainFragment.openSettings()
        }
        binding.alarmSettings.setOnClickListener {
            this@MainFragment.openAlarmSettings()
        }
        binding.container.addView(screenView, params)
        (activity as? ScreenHost)?.requestReviewIfDue()
    }
}
