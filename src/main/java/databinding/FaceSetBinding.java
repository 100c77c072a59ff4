/*
 * Binds the face screen layout's back button, face list container and progress overlay. inflate
 * builds the layout against the given parent, adds it only when attachToParent is true, and gives
 * the root to bind; bind looks the three views up by id in a fixed order, returning a binding
 * whose fields are all non-null, or throwing a NullPointerException that names the first id
 * missing from the layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.weltato.newringingclock.android.R;

/**
 * Holds the views of fragment_face_set.
 */
public final class FaceSetBinding {
  private final FrameLayout rootView;

  public final AppCompatButton backButton;

  public final LinearLayout faceContainer;

  public final FrameLayout setFaceProgressFL;

  private FaceSetBinding(FrameLayout rootView, AppCompatButton backButton,
      LinearLayout faceContainer, FrameLayout setFaceProgressFL) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.faceContainer = faceContainer;
    this.setFaceProgressFL = setFaceProgressFL;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FaceSetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so the parent serves only for layout params, and a null parent
    // is allowed when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_face_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FaceSetBinding bind(View rootView) {
    int id;
    // Because id is set before each lookup, breaking out leaves it on the first view that was not
    // found.
    missingId: {
      id = R.id.setFaceBackButton;
      AppCompatButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.setFaceContainerLL;
      LinearLayout faceContainer = ViewBindings.findChildViewById(rootView, id);
      if (faceContainer == null) {
        break missingId;
      }
      id = R.id.setFaceProgressFL;
      FrameLayout setFaceProgressFL = ViewBindings.findChildViewById(rootView, id);
      if (setFaceProgressFL == null) {
        break missingId;
      }
      return new FaceSetBinding((FrameLayout) rootView, backButton, faceContainer, setFaceProgressFL);
    }
    // The message carries the resource name rather than the bare integer id, so a missing view can
    // be told from the log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
