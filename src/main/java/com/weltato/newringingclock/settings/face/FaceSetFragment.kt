/*
 * Shows the faces from FaceProvider as checkable preview tiles and stores the chosen one in
 * AppPreferences. onCreateView gets the view model and inflates the binding. onViewCreated reads
 * the entry source, posts tile population, wires back navigation and observes view model streams
 * that open the live wallpaper picker, toggle a progress overlay or clear the wallpaper. Tapping a
 * tile either routes a gated premium face to the unlock screen or saves it, re-syncs every
 * checkbox and asks the view model to persist. The binding and checkbox map live only between
 * onCreateView and onDestroyView.
 */
package com.weltato.newringingclock.settings.face

import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.weltato.newringingclock.RingingApplication
import com.weltato.newringingclock.android.R
import com.weltato.newringingclock.wallpaper.WallpaperLauncher
import databinding.FaceSetBinding
import app.faces.FaceProvider
import faces.FaceViewModel
import app.prefs.AppPreferences
import app.ui.util.BaseFragment
import util.observeWithViewLifecycle
import java.io.IOException

class FaceSetFragment : BaseFragment() {

    /**
     * Replaced from the navigator in onViewCreated, it is sent with the analytics event and makes
     * persistSelection's flag true only when it equals "wallpaper".
     */
    private var source: String = "settings"

    private lateinit var viewModel: FaceViewModel
    private var _binding: FaceSetBinding? = null
    /**
     * Throws if read outside the view lifecycle, which is why posted code checks _binding first.
     */
    private val binding get() = _binding!!
    /**
     * Maps face name to its checkbox in insertion order, so a tap can uncheck the others.
     */
    private val checkBoxes = LinkedHashMap<String, CheckBox>()

    /**
     * Opens the system live wallpaper chooser with WallpaperLauncher preselected, and if no
     * activity handles it, shows a toast and returns to settings.
     */
    private fun openLiveWallpaperPicker() {
        try {
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply {
                putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(requireContext(), WallpaperLauncher::class.java)
                )
            }
            requireContext().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                requireContext(),
                getString(R.string.toast_wallpaper_error),
                Toast.LENGTH_SHORT
            )
                .show()

            navigator.goTo(R.id.navigation_settings)
        }
    }

    private fun populateFaces() {
        val context = requireContext()
        val appPrefs = AppPreferences(context)

        view?.post {
            // The view may already be detached or destroyed when the posted block runs
            val currentContext = this@FaceSetFragment.context ?: return@post
            // onDestroyView may have run before the posted block, leaving no container to add to.
            if (_binding == null) return@post
            for (face in FaceProvider().getFaces()) {
                val inflater = LayoutInflater.from(currentContext)
                val faceImage = inflater.inflate(
                    R.layout.layout_watch_face_item,
                    binding.faceContainer,
                    false
                ) as ViewGroup
                val premium = face.premium
                // A premium face is locked when auto-silence is on and show-clock is off, and the
                // same test is repeated at click time.
                val expired =
                    appPrefs.isAutoSilence() && !appPrefs.isShowClock()
                val premiumImageIV = faceImage.findViewById<View>(R.id.setFacePremiumImageIV)
                premiumImageIV.visibility =
                    if (premium && expired) View.VISIBLE else View.GONE
                faceImage.findViewById<ImageView>(R.id.setFacePreviewIV)
                    .setImageResource(face.previewImage)
                val faceCheckbox = faceImage.findViewById<CheckBox>(R.id.setFaceCheckbox)
                faceCheckbox.text = getString(face.previewName)
                faceCheckbox.isChecked = appPrefs.getThemeName() == face.name
                // Prefs are read again when tapped, so the lock reflects the current settings
                // rather than those at inflation.
                faceImage.setOnClickListener { view: View? ->
                    RingingApplication.logEvent("face_selected_" + face.name, Bundle().apply {
                        putString("source", source)
                    })

                    if (face.premium && appPrefs.isAutoSilence() && !appPrefs.isShowClock()) {
                        navigator.goTo(R.id.navigation_unlock, face.name)
                    } else {
                        appPrefs.setFace(face.name)
                        // Each box is checked only if its key matches the stored theme name after
                        // setFace.
                        for ((key, value) in checkBoxes) {
                            value.isChecked = appPrefs.getThemeName() == key
                        }
                        // Forces the tapped box on whatever the loop produced.
                        faceCheckbox.isChecked = true
                        viewModel.persistSelection(source == "wallpaper")
                    }
                }
                // Registered even when the tile is not added below, so the sync loop also touches
                // hidden faces.
                checkBoxes[face.name] = faceCheckbox

                // Example: with auto-silence on and show-clock off, a premium face is added with
                // its badge and opens unlock. With show-clock on it is added unbadged and
                // selectable. With both off it is not added.
                if (!premium || appPrefs.isAutoSilence() || appPrefs.isShowClock()) {
                    binding.faceContainer.addView(faceImage)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this)[FaceViewModel::class.java]
        _binding = FaceSetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the binding so no destroyed views are kept.
        checkBoxes.clear()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to "settings" when the navigator holds no value for this screen.
        source = navigator.getValueForScreen(R.id.navigation_face_set) ?: "settings"

        populateFaces()

        navigator.setBackAction {
            navigate(R.id.navigation_settings)
        }

        binding.backButton.setOnClickListener {
            navigate(R.id.navigation_settings)
        }

        observeWithViewLifecycle(this, viewModel.observeLiveWallpaper()) { show ->
            if (show) openLiveWallpaperPicker()
        }

        observeWithViewLifecycle(this, viewModel.observeProgress()) { show ->
            binding.setFaceProgressFL.visibility = if (show) View.VISIBLE else View.GONE
        }

        // An IOException from clearing is only printed, and the screen stays as it is.
        observeWithViewLifecycle(this, viewModel.observeClearWallpaper()) {
            val myWallpaperManager = WallpaperManager.getInstance(requireContext())
            try {
                myWallpaperManager.clear()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        viewModel.attachContext(requireContext())
    }

    companion object
}
