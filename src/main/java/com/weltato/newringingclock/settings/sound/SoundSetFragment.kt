/*
 * Lets the user choose the sound for either the hour or the half-hour chime, from a built-in list
 * shown as radio buttons or from a device sound picked through the system ringtone picker.
 * onViewCreated works out which chime the screen serves, wires the buttons and view model
 * observers, and then posts the list build to the view's message queue. A built-in choice goes
 * through the view model's applySound and is saved to preferences only if that call succeeds. A
 * device pick passes a storage permission check, the picker contract and a path lookup before
 * applySound. After each change, updateSelection rereads the stored sound so the radio buttons and
 * the from-device button match preferences.
 */
package com.weltato.newringingclock.settings.sound

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import binding.SoundSetBinding
import com.weltato.newringingclock.RingingApplication
import com.weltato.newringingclock.android.R
import com.weltato.newringingclock.setup.RingsProvider
import com.weltato.newringingclock.setup.Sound
import app.ui.util.BaseFragment
import app.ui.util.ContentUriHelper
import app.ui.util.containsSlash
import util.observeWithViewLifecycle
import viewmodel.SoundViewModel

class SoundSetFragment: BaseFragment() {

    private lateinit var viewModel: SoundViewModel
    private var _binding: SoundSetBinding? = null
    /**
     * True when the screen was opened for the hour chime. It is set in onViewCreated and passed to
     * every preferences and view model call, so the two chimes keep separate sounds.
     */
    private var isHour = false
    /**
     * Keyed by sound path, so that updateSelection can check the one button whose key equals the
     * stored sound.
     */
    private val radioButtons = mutableMapOf<String, RadioButton>()

    /**
     * Usable only after onCreateView has set _binding; reading it while _binding is null throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    companion object

    // Opens the system ringtone picker and returns the picked URI, or null when cancelled
    class RingtonePickerContract : ActivityResultContract<Int, Uri?>() {
        override fun createIntent(context: Context, ringtoneType: Int): Intent {
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, ringtoneType)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            // Cancelling, or any other result that is not OK, becomes null, which the launcher
            // callback handles as a cancelled pick.
            if (resultCode != Activity.RESULT_OK) return null
            return intent?.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
        }
    }

    /**
     * Registered as a field initializer so that registration happens before the fragment is
     * created, as the Activity Result API requires. A denied permission does nothing further.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) launchRingtonePicker()
    }

    /**
     * A null URI cancels the pick in the view model. A URI that resolves to no usable path hides
     * the progress view, shows an error and returns without resyncing. If applySound returns
     * false, the callback also returns before updateSelection.
     */
    private val ringtoneLauncher = registerForActivityResult(RingtonePickerContract()) { uri ->
        if (uri == null) {
            viewModel.cancelPick()
        } else {
            val realPath = ContentUriHelper.getPath(requireContext(), uri)
            if (realPath.isNullOrBlank()) {
                binding.soundProgressContainer.visibility = View.GONE
                Toast.makeText(
                    requireContext(),
                    getString(R.string.common_error),
                    Toast.LENGTH_SHORT
                ).show()
                return@registerForActivityResult
            }
            if (!viewModel.applySound(requireContext(), realPath, isHour)) return@registerForActivityResult
        }
        updateSelection()
    }

    private fun populateSounds() {
        // Returns quietly if the fragment is detached by the time the posted call runs.
        val context = context ?: return

        val provider = RingsProvider()
        val sounds = provider.getSounds(context)

        sounds.forEach { sound ->
            val itemView = LayoutInflater.from(context)
                .inflate(
                    R.layout.layout_sound_checkbox,
                    binding.soundContainer,
                    false
                ) as ViewGroup
            val radio = itemView.findViewById<RadioButton>(R.id.setTimesCheckbox)
            radio.text = sound.name
            radio.isChecked = preferences.getSound(isHour) == sound.path
            radio.setOnClickListener {
                onSoundSelected(sound, it)
            }
            radioButtons[sound.path] = radio
            binding.soundContainer.addView(itemView)
        }
        updateSelection()
    }

    private fun onSoundSelected(sound: Sound, view: View) {
        RingingApplication.logEvent("sound_set_selected", Bundle().apply {
            putBoolean("is_hour", isHour)
            putString("sound", sound.name)
        })
        // The sound is stored only on success. The resync that follows makes a failed apply leave
        // the old choice checked: with A stored and B clicked but failing, B is unchecked again
        // and A stays checked.
        if (viewModel.applySound(requireContext(), sound.path, isHour)) {
            preferences.setSound(sound.path, isHour)
        }
        radioButtons.forEach { (path, button) ->
            button.isChecked = preferences.getSound(isHour) == path
        }
        updateSelection()
    }

    /**
     * Re-applies whatever sound is currently stored for this chime.
     */
    private fun onPlayClicked(view: View) {
        viewModel.applySound(
            requireContext(),
            preferences.getSound(isHour),
            isHour
        )
    }

    private fun onFromDeviceClicked(view: View) {
        RingingApplication.logEvent("sound_set_from_device", null)
        // With auto-silence on and show-clock off, the user is sent to the paywall, tagged
        // "sound_set", and not to the picker.
        if (preferences.isAutoSilence() && !preferences.isShowClock()) {
            navigate(R.id.navigation_paywall, "sound_set")
        } else {
            checkPermissionAndPick()
        }
    }

    private fun onSettingsClicked(view: View) {
        navigate(R.id.navigation_settings)
    }

    private fun launchRingtonePicker() {
        // The view model is prepared before launch; the result callback then either cancels the
        // pick or applies the chosen path.
        viewModel.prepareRingtonePick()
        ringtoneLauncher.launch(RingtoneManager.TYPE_NOTIFICATION)
    }

    private fun checkPermissionAndPick() {
        // On API 33 (TIRAMISU) and above, audio access needs READ_MEDIA_AUDIO; older versions use
        // READ_EXTERNAL_STORAGE.
        val permission = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_AUDIO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            launchRingtonePicker()
        } else if (shouldShowRequestPermissionRationale(permission)) {
            Toast.makeText(requireContext(), getString(R.string.dialog_permission_storage), Toast.LENGTH_SHORT).show()
            updateSelection()
            permissionLauncher.launch(permission)
        } else {
            permissionLauncher.launch(permission)
        }
    }

    private fun updateSelection() {
        radioButtons.forEach { (path, button) ->
            button.isChecked = preferences.getSound(isHour) == path
        }
        // A stored value from the root counts as a device sound. It checks the from-device
        // button and shows its play button.
        val isUri = preferences.getSound(isHour).containsSlash()
        binding.soundFromDeviceButton.isChecked = isUri
        binding.soundFromDevicePlayButton.visibility = if (isUri) View.VISIBLE else View.GONE
    }

    private fun populateSoundsDeferred() {
        // Building the list later on the view's queue lets the current setup finish first; if
        // there is no view, nothing is posted.
        view?.post { populateSounds() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the same view model instance is returned while the
        // fragment's store is kept.
        viewModel = ViewModelProvider(this)[SoundViewModel::class.java]
        _binding = SoundSetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RingingApplication.logEvent("sound_set_show", null)
        // Any other navigation value, including none, sets up the half-hour chime.
        isHour = navigator.getValueForScreen<String>(R.id.navigation_sound_set) == "hour"

        val name = getString(
            if (isHour) R.string.settings_sound_hour else R.string.settings_sound_half_hour
        ).lowercase()

        binding.soundFromDevicePlayButton.setOnClickListener(this::onPlayClicked)
        binding.soundFromDeviceButton.setOnClickListener(this::onFromDeviceClicked)
        binding.title.text = getString(R.string.title_set_sound, name)
        binding.title.setOnClickListener(this::onSettingsClicked)

        observeWithViewLifecycle(this, viewModel.progressVisible) { visible ->
            binding.soundProgressContainer.visibility = if (visible) View.VISIBLE else View.GONE
        }

        // After an error toast, the buttons are resynced to the stored sound, undoing a check the
        // failed action left behind.
        observeWithViewLifecycle(this, viewModel.errors) {
            Toast.makeText(
                requireContext(),
                getString(R.string.common_error),
                Toast.LENGTH_SHORT
            ).show()
            updateSelection()
        }

        populateSoundsDeferred()
        // This runs before the posted populateSounds, so the view model has its context before the
        // list exists.
        viewModel.attachContext(requireContext())
    }
}
