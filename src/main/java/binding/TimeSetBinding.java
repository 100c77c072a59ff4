/*
 * Inflates the time setting layout and binds its inner linear container and title. inflate passes
 * the new root to bind, which throws, naming the first absent ID, rather than leaving a field
 * null.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.weltato.newringingclock.android.R;

import androidx.viewbinding.ViewBindings;

public final class TimeSetBinding {
  /**
   * Both the root and container are LinearLayoutCompat. container is a separate child, looked up
   * by setTimeContainerLL below the root.
   */
  private final LinearLayoutCompat rootView;

  public final LinearLayoutCompat container;

  public final AppCompatTextView title;

  private TimeSetBinding(LinearLayoutCompat rootView,
      LinearLayoutCompat container, AppCompatTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
  }

  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static TimeSetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only. Attachment is done separately and needs parent non-null if
    // it is requested.
    View root = inflater.inflate(R.layout.fragment_time_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TimeSetBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.setTimeContainerLL;
      LinearLayoutCompat container = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.setTimeTitleTV;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast succeeds only if the layout root is a LinearLayoutCompat.
      return new TimeSetBinding((LinearLayoutCompat) rootView, container, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
