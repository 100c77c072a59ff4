/*
 * Shows one checkbox per ring time label and saves each box's checked state through preferences,
 * keyed by the label text. onCreateView sets up the view model and binding. onViewCreated wires
 * the title click, queues the checkbox build and then calls viewModel.load. The checkboxes are
 * built in a posted block, so they are added only after onViewCreated has returned and load has
 * been called.
 */
package com.weltato.newringingclock.settings.time

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import binding.TimeSetBinding
import com.weltato.newringingclock.android.R
import com.weltato.newringingclock.setup.RingsProvider
import app.ui.util.BaseFragment
import viewmodel.TimeSetViewModel

class TimeSetFragment : BaseFragment() {

    private lateinit var viewModel: TimeSetViewModel
    private lateinit var binding: TimeSetBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this)[TimeSetViewModel::class.java]
        binding = TimeSetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.title.setOnClickListener(this::onSettingsClick)
        loadTimesAsync()

        viewModel.load(requireContext())
    }

    private fun onSettingsClick(view: View) {
        navigate(R.id.navigation_settings)
    }

    private fun loadTimesAsync() {
        // If the fragment has no view at this point, nothing is posted and no checkboxes appear.
        view?.post {
            // The posted block can run after the fragment has detached; then context is null and
            // no boxes are added.
            val context = context ?: return@post
            val times = RingsProvider().getRingTimes(context).map { it.label }
            times.forEach { time ->
                val check = LayoutInflater.from(context).inflate(
                    R.layout.layout_time_checkbox,
                    binding.container,
                    false
                ) as ViewGroup

                val checkView = check.findViewById<CheckBox>(R.id.setTimesCheckbox)
                checkView.text = time
                // The label is the preference key, so two ring times with the same label share one
                // checked state.
                checkView.isChecked = preferences.isTimeChecked(time)
                checkView.setOnClickListener { view-> onTimeCheckChanged(time, view) }

                binding.container.addView(check)
            }
        }
    }

    private fun onTimeCheckChanged(time: String, view: View) {
        // The click listener fires after the box toggles, so isChecked is already the new value.
        val isChecked = (view as CheckBox).isChecked
        preferences.setTimeChecked(time, isChecked)
    }
}
