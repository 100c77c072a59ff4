/*
 * Binds the alarm music screen layout's views to typed fields: inflate creates the layout against
 * the given parent, adds it only when asked, and passes the root to bind, which looks up six views
 * by id in a fixed order. bind returns a binding holding all of them with the root, or throws a
 * NullPointerException naming the first id it could not find, so no field of a returned binding is
 * null.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.weltato.newringingclock.android.R;

/**
 * Holds the views of fragment_music_set.
 */
public final class FragmentMusicSetBinding {
  private final FrameLayout rootView;

  public final ImageButton setAlarmMusicBackIB;

  public final ConstraintLayout setAlarmMusicFromDeviceCL;

  public final ImageButton setAlarmMusicFromDevicePlayIB;

  public final RadioButton setAlarmMusicFromDeviceRB;

  public final LinearLayout setAlarmMusicListLL;

  public final FrameLayout setAlarmMusicProgressFL;

  private FragmentMusicSetBinding(FrameLayout rootView, ImageButton setAlarmMusicBackIB,
      ConstraintLayout setAlarmMusicFromDeviceCL, ImageButton setAlarmMusicFromDevicePlayIB,
      RadioButton setAlarmMusicFromDeviceRB, LinearLayout setAlarmMusicListLL, FrameLayout setAlarmMusicProgressFL) {
    this.rootView = rootView;
    this.setAlarmMusicBackIB = setAlarmMusicBackIB;
    this.setAlarmMusicFromDeviceCL = setAlarmMusicFromDeviceCL;
    this.setAlarmMusicFromDevicePlayIB = setAlarmMusicFromDevicePlayIB;
    this.setAlarmMusicFromDeviceRB = setAlarmMusicFromDeviceRB;
    this.setAlarmMusicListLL = setAlarmMusicListLL;
    this.setAlarmMusicProgressFL = setAlarmMusicProgressFL;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentMusicSetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view, so the step below adds it at most once.
    View root = inflater.inflate(R.layout.fragment_music_set, parent, false);
    // With attachToParent true a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMusicSetBinding bind(View rootView) {
    int id;
    // Each lookup writes its id first; a null result breaks out with id still on that view, and
    // the later lookups are skipped.
    missingId: {
      id = R.id.setAlarmMusicBackIB;
      ImageButton setAlarmMusicBackIB = ViewBindings.findChildViewById(rootView, id);
      if (setAlarmMusicBackIB == null) {
        break missingId;
      }
      id = R.id.setAlarmMusicFromDeviceCL;
      ConstraintLayout setAlarmMusicFromDeviceCL = ViewBindings.findChildViewById(rootView, id);
      if (setAlarmMusicFromDeviceCL == null) {
        break missingId;
      }
      id = R.id.setAlarmMusicFromDevicePlayIB;
      ImageButton setAlarmMusicFromDevicePlayIB = ViewBindings.findChildViewById(rootView, id);
      if (setAlarmMusicFromDevicePlayIB == null) {
        break missingId;
      }
      id = R.id.setAlarmMusicFromDeviceRB;
      RadioButton setAlarmMusicFromDeviceRB = ViewBindings.findChildViewById(rootView, id);
      if (setAlarmMusicFromDeviceRB == null) {
        break missingId;
      }
      id = R.id.setAlarmMusicListLL;
      LinearLayout setAlarmMusicListLL = ViewBindings.findChildViewById(rootView, id);
      if (setAlarmMusicListLL == null) {
        break missingId;
      }
      id = R.id.setAlarmMusicProgressFL;
      FrameLayout setAlarmMusicProgressFL = ViewBindings.findChildViewById(rootView, id);
      if (setAlarmMusicProgressFL == null) {
        break missingId;
      }
      // Casting the root to FrameLayout throws ClassCastException for any other root type.
      return new FragmentMusicSetBinding((FrameLayout) rootView, setAlarmMusicBackIB, setAlarmMusicFromDeviceCL,
          setAlarmMusicFromDevicePlayIB, setAlarmMusicFromDeviceRB, setAlarmMusicListLL, setAlarmMusicProgressFL);
    }
    // getResourceName turns the int id into its name in package:id/name form, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
