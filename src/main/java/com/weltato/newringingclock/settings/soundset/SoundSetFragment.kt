/*
 * Lists the sounds from RingsProvider as radio buttons and lets the user pick one for either the
 * hourly or the half-hourly chime. A navigation argument chooses which one. The mode is read in
 * onViewCreated, sets the title, and is passed down to row building and selection, so both read
 * and write the matching SettingsStore slot. Each tap passes the path to the view model, stores
 * it, and then rechecks every button against the stored path.
 */
package com.weltato.newringingclock.settings.soundset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import a8.BaseFragment
import com.weltato.newringingclock.android.R
import com.weltato.newringingclock.setup.RingsProvider
import com.weltato.newringingclock.setup.Sound
import m7.SoundSetBinding
import n7.SettingsStore
import w7.SoundSetViewModel

class SoundSetFragment : BaseFragment() {

    companion object

    private var binding: SoundSetBinding? = null
    private val getBinding get() = binding!!

    /**
     * Buttons are keyed by sound path, the value SettingsStore keeps; the map is filled only as
     * rows are built.
     */
    private val radioButtons = mutableMapOf<String, RadioButton>()

    private lateinit var viewModel: SoundSetViewModel

    private fun onBackClick(view: View) {
        navigate(R.id.navigation_settings)
    }

    private fun populateSounds(isHour: Boolean) {
        val settingsStore = SettingsStore(requireContext())
        // Rows are built on a later pass of the view's queue; if the fragment has no view yet,
        // nothing is queued.
        view?.post {
            addSoundViews(settingsStore, isHour)
        }
    }

    private fun addSoundViews(settingsStore: SettingsStore, isHour: Boolean) {
        val ringsProvider = RingsProvider()
        for (sound in ringsProvider.getSounds(requireContext())) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_sound_checkbox, getBinding.container, false) as ViewGroup

            val radioButton = view.findViewById<RadioButton>(R.id.setTimesCheckbox)
            radioButton.text = sound.name
            // A button starts on only if its path matches the stored path for this mode.
            radioButton.isChecked = settingsStore.getSelectedSound(isHour) == sound.path
            // The listener is on the button itself, not on the whole row.
            radioButton.setOnClickListener {
                onSoundSelected(sound, settingsStore, isHour, it)
            }

            // Two sounds with the same path share one entry, so only the last button is rechecked
            // on taps.
            radioButtons[sound.path] = radioButton
            getBinding.container.addView(view)
        }
    }

    private fun onSoundSelected(sound: Sound, settingsStore: SettingsStore, isHour: Boolean, view: View) {
        // The view model gets the path first, and then the path is saved under the hour or
        // half-hour slot.
        viewModel.select(requireContext(), sound.path)

        settingsStore.setSelectedSound(sound.path, isHour)

        // A button stays on only when its path equals the stored one, which turns off the previous
        // choice.
        for ((path, button) in radioButtons) {
            button.isChecked = settingsStore.getSelectedSound(isHour) == path
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this).get(SoundSetViewModel::class.java)
        binding = SoundSetBinding.inflate(inflater, container, false)
        val root: View = getBinding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navigator = getNavigator()

        // The navigation argument tells whether the hourly or the half-hourly sound is being set
        val mode = navigator.getStringArg(R.id.navigation_sound_set)

        // Any argument other than exactly "hour", null included, selects half-hour mode.
        val isHour = mode == "hour"
        val timesStringId = if (isHour) R.string.settings_sound_hour else R.string.settings_sound_half_hour
        val times = getString(timesStringId)

        // The lowercased mode label fills the title's format argument, and tapping the title
        // returns to settings.
        getBinding.titleButton.text = getString(R.string.title_set_sound, times.lowercase())
        getBinding.titleButton.setOnClickListener { onBackClick(it) }

        populateSounds(isHour)

        // The view model is loaded after the rows are queued but before they are added.
        viewModel.load(requireContext())
    }
}
