/*
 * Inflates the unlock layout and binds its FrameLayout root, a close image view and a text view
 * used as the unlock button. bind takes the root directly, then looks up the two children by ID
 * and throws, naming the first absent one.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.weltato.newringingclock.android.R;

import androidx.viewbinding.ViewBindings;

public final class UnlockBinding {
  private final FrameLayout rootView;

  /**
   * Same object as rootView, so getRoot and layout return the same view.
   */
  public final FrameLayout layout;

  public final AppCompatImageView closeButton;

  public final AppCompatTextView unlockButton;

  private UnlockBinding(FrameLayout rootView, FrameLayout layout,
      AppCompatImageView closeButton, AppCompatTextView unlockButton) {
    this.rootView = rootView;
    this.layout = layout;
    this.closeButton = closeButton;
    this.unlockButton = unlockButton;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static UnlockBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root comes back unattached. The next step attaches it when asked and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UnlockBinding bind(View rootView) {
    int id;
    missingId: {
      // The root view is also exposed as the layout field.
      FrameLayout layout = (FrameLayout) rootView;

      // The root cast has already run, so a root that is not a FrameLayout throws before any ID
      // lookup.
      id = R.id.unlockCloseButtonIV;
      AppCompatImageView closeButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.unlockFragmentUnlockButton;
      // Typed AppCompatTextView even though it is named as a button, and bind requires that type.
      AppCompatTextView unlockButton = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      return new UnlockBinding((FrameLayout) rootView, layout, closeButton, unlockButton);
    }
    // Reached only through a break, with id naming the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
