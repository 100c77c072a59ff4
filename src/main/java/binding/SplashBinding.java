/*
 * Inflates the splash layout and binds its single image view. inflate optionally attaches the root
 * to parent, and then bind either returns the binding or throws, naming the missing ID.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.weltato.newringingclock.android.R;

import androidx.viewbinding.ViewBindings;

public final class SplashBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView image;

  private SplashBinding(ConstraintLayout rootView, AppCompatImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SplashBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attach stays false so the root is returned. The manual addView below then needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SplashBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.splashImageIV;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new SplashBinding((ConstraintLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
