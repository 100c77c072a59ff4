/*
 * Lets the user set the alarm's time, weekdays and on/off state, writing each change to
 * RingingPreferences as it happens. The alarm is rescheduled once, when the view is destroyed.
 * onCreateView gets the AlarmViewModel and the binding. onViewCreated then builds seven day rows,
 * shows the saved time and wires the time label, the switch, the music and clock links and the
 * back action, and on API 33 and up asks for notification permission. The time picker stores the
 * hour and minute and redraws the label. The switch stores the enabled flag and shows
 * setupAlarmHiderFL while the alarm is off.
 */
package com.weltato.newringingclock.alarm

import android.Manifest
import android.annotation.SuppressLint
import android.app.TimePickerDialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.TimePicker
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.util.BaseFragment
import utils.capitalizeFirst
import com.google.android.material.snackbar.Snackbar
import com.weltato.newringingclock.MainActivity
import com.weltato.newringingclock.RingingApplication
import com.weltato.newringingclock.android.R
import databinding.FragmentAlarmSetBinding
import alarm.AlarmScheduler
import java.util.Calendar
import java.util.Locale
import ringing.RingingPreferences
import viewmodel.AlarmViewModel

class AlarmSetFragment : BaseFragment() {

    private lateinit var viewModel: AlarmViewModel
    private var _binding: FragmentAlarmSetBinding? = null

    private val binding
        get() = _binding!!

    /**
     * Registered as the fragment is built, since result launchers must be registered before the
     * fragment reaches STARTED.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ::onPermissionResult
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewModel =
            ViewModelProvider(this).get(AlarmViewModel::class.java)
        _binding = FragmentAlarmSetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Rescheduling here applies every change made on this screen in one step. It is skipped if
        // the fragment no longer has a context.
        context?.applicationContext?.let { context ->
            AlarmScheduler.reschedule(context, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addDayItems(preferences)
        RingingApplication.logEvent("alarm_settings_show", null)
        val context = requireContext()
        with(viewModel) {
            setup(context)
        }
        binding.setupAlarmTimeTV.setOnClickListener(::onSetTimeClicked)
        updateTimeText(preferences)
        binding.setupAlarmNavigateClockTV.setOnClickListener(::onNavigateClockClicked)
        // The switch is set before its listener is attached further down, so showing the stored
        // value neither logs an event nor writes preferences again.
        val checked = preferences.isAlarmEnabled()
        binding.setupAlarmSwitch.isChecked = checked
        binding.setupAlarmHiderFL.visibility = if (checked) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.setupAlarmSwitch.setOnCheckedChangeListener(::onAlarmEnabledChanged)
        // Back from this screen goes to the clock rather than the previous screen.
        navigator.setBackAction { navigate(R.id.navigation_clock) }
        binding.setupAlarmMusicTV.setOnClickListener(::onMusicClicked)
        requestNotificationPermission()
    }

    private fun addDayItems(preferences: RingingPreferences) {
        val context = context ?: return
        val dayItemsLayout = binding.setupAlarmDaysContainerLL
        val calendar = Calendar.getInstance()
        // Starting at Monday makes index 0 Monday and index 6 Sunday. These are the indexes passed
        // to isDayEnabled and setDayEnabled.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        for (i in 0 until 7) {
            // Each row's lambda captures its own copy of this var. It is read through
            // isDayEnabled(i) and written through setDayEnabled(i).
            var isEnabled = preferences.isDayEnabled(i)
            // getDisplayName may return null, in which case the row is shown with no label.
            val day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_day_item, dayItemsLayout, false) as ViewGroup
            val day2 = if (day != null) {
                capitalizeFirst(day)
            } else {
                null
            }
            val checkbox = view.findViewById<CheckBox>(R.id.dayItemCheckboxCB)
            checkbox.isChecked = isEnabled
            view.findViewById<TextView>(R.id.dayItemTextTV).text = day2
            // The whole row is the click target. The checkbox only mirrors the stored value.
            view.setOnClickListener {
                isEnabled = !isEnabled
                preferences.setDayEnabled(i, isEnabled)
                checkbox.isChecked = isEnabled
            }
            dayItemsLayout.addView(view)
            // Moves to the next weekday and wraps into the following week, so i = 6 gives Sunday.
            calendar.add(Calendar.DAY_OF_WEEK, 1)
        }
    }

    private fun onAlarmEnabledChanged(button: CompoundButton, isChecked: Boolean) {
        RingingApplication.logEvent("alarm_settings_enabled", Bundle().apply {
            putBoolean("enabled", isChecked)
        })
        preferences.setAlarmEnabled(isChecked)
        // The covering layout is shown while the alarm is off and hidden while it is on.
        binding.setupAlarmHiderFL.visibility = if (isChecked) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun onMusicClicked(view: View) {
        navigator.goTo(R.id.navigation_alarm_music)
    }

    private fun onPermissionResult(granted: Boolean) {
        // Nothing to do
    }

    private fun onNavigateClockClicked(view: View) {
        navigate(R.id.navigation_clock)
    }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // When a rationale is due, only the snackbar is shown and no request is launched on
            // this visit.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                Snackbar.make(
                    binding.root, getString(R.string.settings_notifications_rationale),
                    Snackbar.LENGTH_LONG
                ).show()
            } else {
                // The user's answer goes to onPermissionResult, which ignores it.
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    private fun onSetTimeClicked(view: View) {
        showTimePicker(preferences)
    }

    private fun showTimePicker(preferences: RingingPreferences) {
        val listener = TimePickerDialog.OnTimeSetListener { picker: TimePicker, hours: Int, minutes: Int ->
            onTimeSet(preferences, picker, hours, minutes)
        }
        // 24-hour picker. It opens at getAlarmHour() hours and getAlarmMinutes() minutes.
        TimePickerDialog(requireContext(), R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert,
            listener, preferences.getAlarmHour(),
            preferences.getAlarmMinutes(), true)
            .show()
    }

    private fun onTimeSet(
        preferences: RingingPreferences,
        picker: TimePicker,
        hours: Int,
        minutes: Int,
    ) {
        // The hour goes to setAlarmHour and the minute to setAlarmMinutes.
        preferences.setAlarmHour(hours)
        preferences.setAlarmMinutes(minutes)
        updateTimeText(preferences)
        (activity as? MainActivity)?.hideSystemUi()
    }

    @SuppressLint("SetTextI18n")
    private fun updateTimeText(preferences: RingingPreferences) {
        // Only the minutes are zero-padded: hour 7 and minute 5 give "7 : 05", and hour 14 with
        // minute 30 gives "14 : 30".
        var minutes = preferences.getAlarmMinutes().toString()
        if (minutes.length <= 1) {
            minutes = "0$minutes"
        }
        binding.setupAlarmTimeTV.text = "${preferences.getAlarmHour()} : $minutes"
    }
}
