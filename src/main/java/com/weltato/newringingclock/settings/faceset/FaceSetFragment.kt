/*
 * Shows one row for each face from FaceProvider on a settings screen and stores the chosen face in
 * SettingsStore, keeping one face checked. onCreateView fetches the view model and inflates the
 * binding. onViewCreated then queues the rows to be built on the view's message queue. Each row's
 * checkbox is kept in a map by face name, so a tap can recheck every box against the stored
 * selection.
 */
package com.weltato.newringingclock.settings.faceset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import a8.BaseFragment
import com.weltato.newringingclock.android.R
import m7.FaceSetBinding
import n7.SettingsStore
import v7.FaceProvider
import v7.FaceSetViewModel

class FaceSetFragment : BaseFragment() {

    private var binding: FaceSetBinding? = null
    /**
     * Throws if read before onCreateView sets binding.
     */
    private val getBinding get() = binding!!

    /**
     * Keyed by face name, the same value SettingsStore saves as the selection.
     */
    private val checkBoxes = mutableMapOf<String, CheckBox>()

    private lateinit var viewModel: FaceSetViewModel

    private fun onBackClick(view: View) {
        navigate(R.id.navigation_settings)
    }

    private fun populateFaces() {
        val settingsStore = SettingsStore(requireContext())
        // Rows are added on a later pass of the view's message queue, after onViewCreated returns;
        // if view is null, nothing is queued.
        view?.post {
            addFaceViews(settingsStore)
        }
    }

    private fun addFaceViews(settingsStore: SettingsStore) {
        for (face in FaceProvider().getFaces()) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_watch_face_item, getBinding.container, false) as ViewGroup

            view.findViewById<ImageView>(R.id.setFacePreviewIV).setImageResource(face.previewImage)
            val checkBox = view.findViewById<CheckBox>(R.id.setFaceCheckbox)
            checkBox.text = getString(face.previewName)
            // A face starts checked only when its name equals the stored selection.
            checkBox.isChecked = settingsStore.getSelectedFace() == face.name

            view.setOnClickListener {
                onFaceSelected(settingsStore, face, checkBox, it)
            }

            // Faces that share a name replace each other here, so later taps update only the last
            // such box.
            checkBoxes[face.name] = checkBox
            getBinding.container.addView(view)
        }
    }

    private fun onFaceSelected(settingsStore: SettingsStore, face: Face, checkBox: CheckBox, view: View) {
        settingsStore.setSelectedFace(face.name)

        // Each box is checked only if its name equals the value just stored, which clears the
        // previous choice.
        for ((name, box) in checkBoxes) {
            box.isChecked = settingsStore.getSelectedFace() == name
        }

        // The tapped box is then set on directly, whatever the loop above decided for it.
        checkBox.isChecked = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this).get(FaceSetViewModel::class.java)
        binding = FaceSetBinding.inflate(inflater, container, false)
        val root: View = getBinding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The back listener below is set before the queued rows are added.
        populateFaces()

        getBinding.backButton.setOnClickListener { onBackClick(it) }
        viewModel.load(requireContext())
    }
}
