/*
 * Binds the clock screen layout's container and its two buttons: inflate creates the layout
 * against the parent, adds it only when asked, and hands the root to bind, which finds each view
 * by id in turn and returns them together with the root, or throws a NullPointerException naming
 * the first view it did not find.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import com.weltato.newringingclock.android.R;

/**
 * Holds the views of fragment_main: the clock's container and its settings and alarm settings buttons.
 */
public final class MainBinding {
  private final FrameLayout rootView;

  public final FrameLayout container;

  public final Button settings;

  public final Button alarmSettings;

  private MainBinding(FrameLayout rootView, FrameLayout container, Button settings, Button alarmSettings) {
    this.rootView = rootView;
    this.container = container;
    this.settings = settings;
    this.alarmSettings = alarmSettings;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; adding happens below, so the view is never
    // attached twice.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainBinding bind(View rootView) {
    int id;
    // A failed lookup breaks with id still set to that view's id, so the lookups after it never
    // run.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.settings;
      Button settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }
      id = R.id.alarmSettings;
      Button alarmSettings = ViewBindings.findChildViewById(rootView, id);
      if (alarmSettings == null) {
        break missingId;
      }
      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new MainBinding((FrameLayout) rootView, container, settings, alarmSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
