package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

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
    View root = inflater.inflate(R.layout.fragment_face_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FaceSetBinding bind(View rootView) {
    return new FaceSetBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.setFaceBackButton),
        rootView.findViewById(R.id.setFaceContainerLL),
        rootView.findViewById(R.id.setFaceProgressFL));
  }
}
