/*
 * Lets the user choose the alarm melody, either from a list of bundled tracks or from a device
 * sound picked through the system ringtone picker. The list is built in a posted task with one
 * radio button per track, keyed by path, and updateSelection re-derives every checked state from
 * the stored ringtone preference. Choosing device music releases the player, checks or requests
 * audio read permission, then opens the picker; the returned URI is resolved to a path and played.
 * The view model's playing state toggles a progress overlay, and each sound event shows an error
 * toast and resyncs the selection.
 */
package com.weltato.newringingclock.alarm.melody

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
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
import binding.FragmentMusicSetBinding
import com.weltato.newringingclock.RingingApplication
import com.weltato.newringingclock.android.R
import app.alarm.melody.MelodyViewModel
import music.MusicRepository
import app.ui.util.BaseFragment
import app.ui.util.ContentUriHelper
import app.ui.util.containsSlash
import util.observeWithViewLifecycle

class MusicSetFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so it must not be touched before the view is created.
     */
    private lateinit var viewModel: MelodyViewModel
    private var _binding: FragmentMusicSetBinding? = null
    /**
     * Throws if read while _binding is still null, such as before onCreateView.
     */
    private val binding: FragmentMusicSetBinding
        get() = _binding!!

    /**
     * Filled by populateMusicList and read by updateSelection; if two tracks share a path, the
     * later button replaces the earlier one here and the earlier one is no longer rechecked.
     */
    private val radioButtonsByPath = mutableMapOf<String, RadioButton>()

    /**
     * Both launchers are registered as fields, during construction, which
     * registerForActivityResult requires before the fragment starts.
     */
    private val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> onStoragePermissionResult(granted) }

    /**
     * Receives null when the picker is cancelled; see RingtonePickerContract.parseResult.
     */
    private val ringtonePickerLauncher = registerForActivityResult(RingtonePickerContract()) { uri ->
        onRingtonePicked(uri)
    }

    private fun scheduleMusicListPopulation() {
        // Runs after the current layout pass; if the view is already gone, nothing is scheduled.
        view?.post { populateMusicList() }
    }

    private fun populateMusicList() {
        // A detached fragment builds no list.
        val context = this.context ?: return
        val music = MusicRepository().getMusic(context)
        for (item in music) {
            val checkboxView = LayoutInflater.from(context)
                .inflate(R.layout.layout_sound_checkbox, binding.setAlarmMusicListLL, false) as ViewGroup
            val radioButton = checkboxView.findViewById<RadioButton>(R.id.setTimesCheckbox)
            radioButton.text = item.name
            radioButton.isChecked = preferences.ringtoneUri == item.path
            radioButton.setOnClickListener { onMusicSelected(item, it) }
            // For example, a track with path "a" ends up under key "a", so a stored ringtone of
            // "a" checks this button.
            radioButtonsByPath[item.path] = radioButton
            binding.setAlarmMusicListLL.addView(checkboxView)
        }
        updateSelection()
    }

    private fun onMusicSelected(music: Music, @Suppress("UNUSED_PARAMETER") view: View) {
        // The preview plays first; the stored path then becomes the single source that
        // updateSelection reads.
        viewModel.playSound(requireContext(), music.path)
        preferences.setRingtone(music.path)

        updateSelection()
        val bundle = Bundle()
        bundle.putString("music", music.name)
        // The analytics event carries only the track name.
        RingingApplication.logEvent("alarm_music_selected", bundle)
    }

    private fun updateSelection() {
        val selected = preferences.ringtoneUri
        for ((path, button) in radioButtonsByPath) {
            button.isChecked = selected == path
        }
        // A saved path from the root counts as a device file: the device option is checked
        // and its play button shown, and no bundled melody is.
        val showFilePanel = selected.containsSlash()
        binding.setAlarmMusicFromDeviceRB.isChecked = showFilePanel
        binding.setAlarmMusicFromDevicePlayIB.visibility = if (showFilePanel) View.VISIBLE else View.GONE
    }

    private fun launchRingtonePicker() {
        // Marking playing before launch shows the progress overlay while the picker is open;
        // onRingtonePicked clears it again on cancel.
        viewModel.markPlaying()
        ringtonePickerLauncher.launch(RingtoneManager.TYPE_ALARM)
    }

    private fun requestStoragePermission(showRationale: Boolean = true) {
        // API 33 (TIRAMISU) and later use READ_MEDIA_AUDIO; older versions use
        // READ_EXTERNAL_STORAGE.
        val permission = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
            Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
        // An existing grant skips the request and opens the picker at once.
        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            launchRingtonePicker()
            return
        }
        // When a rationale is due, a toast explains it before the request is made again; the
        // selection is resynced so the device option is not left checked.
        if (shouldShowRequestPermissionRationale(permission)) {
            Toast.makeText(requireContext(), getString(R.string.dialog_permission_storage), Toast.LENGTH_SHORT)
                .show()
            updateSelection()
            storagePermissionLauncher.launch(permission)
        } else if (showRationale) {
            // With showRationale false and no rationale due, nothing is requested at all.
            storagePermissionLauncher.launch(permission)
        }
    }

    private fun onStoragePermissionResult(granted: Boolean) {
        // On denial nothing runs, so the picker stays closed and the overlay stays hidden.
        if (granted) {
            launchRingtonePicker()
        }
    }

    private fun onRingtonePicked(uri: Uri?) {
        // Null covers both a cancelled picker and any non-OK result.
        if (uri == null) {
            viewModel.markStopped()
        } else {
            val path = ContentUriHelper.getPath(requireContext(), uri)
            // A URI with no resolvable path hides the overlay and shows an error, returning before
            // the selection is resynced.
            if (path.isNullOrBlank()) {
                binding.setAlarmMusicProgressFL.visibility = View.GONE
                Toast.makeText(requireContext(), getString(R.string.common_error), Toast.LENGTH_SHORT).show()
                return
            }
            viewModel.playSound(requireContext(), path)
        }
        updateSelection()
    }

    /**
     * Shares its steps with the system back action registered in onViewCreated.
     */
    private fun onSettingsClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        navigate(R.id.navigation_alarm_settings)
        viewModel.releasePlayer()
    }

    private fun onDeviceMusicClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        RingingApplication.logEvent("alarm_music_from_device", null)
        viewModel.releasePlayer()
        requestStoragePermission()
    }

    private fun onPlayClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        // Replays whatever path is currently stored, bundled or device.
        viewModel.playSound(requireContext(), preferences.ringtoneUri)
    }

    /**
     * Takes a RingtoneManager ringtone type as input, here TYPE_ALARM, and yields the chosen sound
     * URI or null.
     */
    class RingtonePickerContract : ActivityResultContract<Int, Uri?>() {
        override fun createIntent(context: Context, input: Int): Intent {
            return Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
                putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, input)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            // Any result other than RESULT_OK, such as a cancel, maps to null.
            return if (resultCode == Activity.RESULT_OK) {
                intent?.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            } else {
                null
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to this fragment, so the player state lasts only as long as the fragment does.
        viewModel = ViewModelProvider(this)[MelodyViewModel::class.java]

        _binding = FragmentMusicSetBinding.inflate(inflater, container, false)
        val root: View = binding.root

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        RingingApplication.logEvent("alarm_music_show", null)

        binding.setAlarmMusicBackIB.setOnClickListener {
            onSettingsClick(it)
        }

        // System back navigates and releases the player in the same order as the on-screen back
        // button.
        navigator.setBackAction {
            navigate(R.id.navigation_alarm_settings)
            viewModel.releasePlayer()
        }

        binding.setAlarmMusicFromDeviceCL.setOnClickListener {
            onDeviceMusicClick(it)
        }

        binding.setAlarmMusicFromDevicePlayIB.setOnClickListener {
            onPlayClick(it)
        }

        // The overlay is visible exactly while the view model reports playing.
        observeWithViewLifecycle(this, viewModel.playing) { isPlaying ->
            binding.setAlarmMusicProgressFL.visibility = if (isPlaying) View.VISIBLE else View.GONE
        }
        // The event's value is ignored; any event counts as a playback failure.
        observeWithViewLifecycle(this, viewModel.soundEvents) {
            Toast.makeText(requireContext(), getString(R.string.common_error), Toast.LENGTH_SHORT).show()
            updateSelection()
        }
        viewModel.attachContext(requireContext())

        // The list is built last, after the listeners and observers are in place, so the initial
        // updateSelection sees the finished binding.
        scheduleMusicListPopulation()
    }
}
