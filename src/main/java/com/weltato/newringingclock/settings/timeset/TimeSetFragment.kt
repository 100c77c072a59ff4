/*
 * Shows each ring time label from RingsProvider with a checkbox and saves every toggle in
 * SettingsStore at once. The boxes are independent: each reads and writes only its own label's
 * flag, so no map of boxes is kept. onCreateView sets up the view model and binding, and
 * onViewCreated queues the rows on the view's message queue.
 */
package com.weltato.newringingclock.settings.timeset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import a8.BaseFragment
import com.weltato.newringingclock.android.R
import com.weltato.newringingclock.setup.RingsProvider
import m7.TimeSetBinding
import n7.SettingsStore
import x7.TimeSetViewModel

class TimeSetFragment : BaseFragment() {

    private var binding: TimeSetBinding? = null
    /**
     * Throws if read before onCreateView or after binding is cleared.
     */
    private val getBinding get() = binding!!

    private lateinit var viewModel: TimeSetViewModel

    private fun onBackClick(view: View) {
        navigate(R.id.navigation_settings)
    }

    private fun populateTimes() {
        val settingsStore = SettingsStore(requireContext())
        // If the fragment has no view yet, no rows are queued.
        view?.post {
            addTimeViews(settingsStore)
        }
    }

    private fun addTimeViews(settingsStore: SettingsStore) {
        // Only the labels are kept, and each label is both the shown text and the key of its
        // stored flag.
        val ringTimes = RingsProvider().getRingTimes(requireContext()).map { it.label }
        for (time in ringTimes) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_time_checkbox, getBinding.container, false) as ViewGroup

            val checkBox = view.findViewById<CheckBox>(R.id.setTimesCheckbox)
            checkBox.text = time
            // The box's initial state comes from the flag stored under this exact label.
            checkBox.isChecked = settingsStore.isTimeChecked(time)
            checkBox.setOnClickListener { onTimeChecked(settingsStore, time, it) }

            getBinding.container.addView(view)
        }
    }

    private fun onTimeChecked(settingsStore: SettingsStore, time: String, view: View) {
        // By the time the click listener runs, the box has already toggled, so isChecked is the
        // new state saved under this label.
        settingsStore.setTimeChecked(time, (view as CheckBox).isChecked)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this).get(TimeSetViewModel::class.java)
        binding = TimeSetBinding.inflate(inflater, container, false)
        val root: View = getBinding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBinding.backButton.setOnClickListener { onBackClick(it) }
        // The back button works at once, while the rows appear on a later queue pass.
        populateTimes()

        viewModel.load(requireContext())
    }
}
