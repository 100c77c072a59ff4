/*
 * Inflates the sound selection screen and binds six children: a linear container, a check box with
 * its frame and an image play button, a progress frame, and a title. inflate inflates the tree
 * detached, optionally attaches it to parent, then calls bind. bind resolves the children in field
 * order and throws, naming the first absent ID.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.weltato.newringingclock.android.R;

import androidx.viewbinding.ViewBindings;

public final class SoundSetBinding {
  private final ConstraintLayout rootView;

  /**
   * Found under setSoundContainerLL. bind requires a LinearLayoutCompat here, so another view type
   * under that ID throws ClassCastException.
   */
  public final LinearLayoutCompat soundContainer;

  public final AppCompatCheckBox soundFromDeviceButton;

  /**
   * Bound from setSoundFromDeviceButtonContainerFL, which is a separate ID from the check box's
   * setSoundFromDeviceButton.
   */
  public final FrameLayout soundFromDeviceContainer;

  public final AppCompatImageButton soundFromDevicePlayButton;

  /**
   * Bound from setSoundProgressFL. Like the other frame, it must be present or bind throws.
   */
  public final FrameLayout soundProgressContainer;

  public final AppCompatTextView title;

  private SoundSetBinding(ConstraintLayout rootView,
      LinearLayoutCompat soundContainer,
      AppCompatCheckBox soundFromDeviceButton,
      FrameLayout soundFromDeviceContainer,
      AppCompatImageButton soundFromDevicePlayButton,
      FrameLayout soundProgressContainer, AppCompatTextView title) {
    this.rootView = rootView;
    this.soundContainer = soundContainer;
    this.soundFromDeviceButton = soundFromDeviceButton;
    this.soundFromDeviceContainer = soundFromDeviceContainer;
    this.soundFromDevicePlayButton = soundFromDevicePlayButton;
    this.soundProgressContainer = soundProgressContainer;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SoundSetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Returns the new root instead of parent because attach is false. Parent only supplies layout
    // params, and addView below needs it non-null when the flag is true.
    View root = inflater.inflate(R.layout.fragment_sound_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SoundSetBinding bind(View rootView) {
    int id;
    // id holds the ID currently being searched, and a break carries that value to the error path.
    // For example, if setSoundFromDevicePlayIB is absent, the three earlier lookups succeed and
    // the message names that ID.
    missingId: {
      id = R.id.setSoundContainerLL;
      LinearLayoutCompat soundContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (soundContainer == null) {
        break missingId;
      }

      id = R.id.setSoundFromDeviceButton;
      AppCompatCheckBox soundFromDeviceButton = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (soundFromDeviceButton == null) {
        break missingId;
      }

      id = R.id.setSoundFromDeviceButtonContainerFL;
      FrameLayout soundFromDeviceContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (soundFromDeviceContainer == null) {
        break missingId;
      }

      id = R.id.setSoundFromDevicePlayIB;
      // A null from the lookup casts without error, and the check below handles it.
      AppCompatImageButton soundFromDevicePlayButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (soundFromDevicePlayButton == null) {
        break missingId;
      }

      id = R.id.setSoundProgressFL;
      FrameLayout soundProgressContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (soundProgressContainer == null) {
        break missingId;
      }

      id = R.id.setSoundTitleTV;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only once all six lookups have returned views.
      return new SoundSetBinding((ConstraintLayout) rootView, soundContainer, soundFromDeviceButton,
          soundFromDeviceContainer, soundFromDevicePlayButton, soundProgressContainer, title);
    }
    // Builds the message from the failing ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
