/*
 * Binds the alarm settings layout's views to typed fields, with a LinearLayout as the root.
 * inflate creates the layout against the given parent, adds it only when asked, and passes the
 * root to bind, which looks up six views by id in a fixed order. bind returns a binding only when
 * every lookup succeeds; otherwise it throws a NullPointerException naming the first id it could
 * not find, so a returned binding has no null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.weltato.newringingclock.android.R;

/**
 * Holds the views of fragment_alarm_set.
 */
public final class FragmentAlarmSetBinding {
  private final LinearLayout rootView;

  public final LinearLayout setupAlarmDaysContainerLL;

  public final FrameLayout setupAlarmHiderFL;

  public final TextView setupAlarmMusicTV;

  public final TextView setupAlarmNavigateClockTV;

  public final Switch setupAlarmSwitch;

  public final TextView setupAlarmTimeTV;

  private FragmentAlarmSetBinding(LinearLayout rootView, LinearLayout setupAlarmDaysContainerLL,
      FrameLayout setupAlarmHiderFL, TextView setupAlarmMusicTV, TextView setupAlarmNavigateClockTV,
      Switch setupAlarmSwitch, TextView setupAlarmTimeTV) {
    this.rootView = rootView;
    this.setupAlarmDaysContainerLL = setupAlarmDaysContainerLL;
    this.setupAlarmHiderFL = setupAlarmHiderFL;
    this.setupAlarmMusicTV = setupAlarmMusicTV;
    this.setupAlarmNavigateClockTV = setupAlarmNavigateClockTV;
    this.setupAlarmSwitch = setupAlarmSwitch;
    this.setupAlarmTimeTV = setupAlarmTimeTV;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentAlarmSetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the root is added to the parent only by the
    // step below.
    View root = inflater.inflate(R.layout.fragment_alarm_set, parent, false);
    // Here a null parent would make addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAlarmSetBinding bind(View rootView) {
    int id;
    // Each id is stored before its lookup; a null view breaks to the code after this block with
    // that id still stored.
    missingId: {
      id = R.id.setupAlarmDaysContainerLL;
      LinearLayout setupAlarmDaysContainerLL = ViewBindings.findChildViewById(rootView, id);
      if (setupAlarmDaysContainerLL == null) {
        break missingId;
      }
      id = R.id.setupAlarmHiderFL;
      FrameLayout setupAlarmHiderFL = ViewBindings.findChildViewById(rootView, id);
      if (setupAlarmHiderFL == null) {
        break missingId;
      }
      id = R.id.setupAlarmMusicTV;
      TextView setupAlarmMusicTV = ViewBindings.findChildViewById(rootView, id);
      if (setupAlarmMusicTV == null) {
        break missingId;
      }
      id = R.id.setupAlarmNavigateClockTV;
      TextView setupAlarmNavigateClockTV = ViewBindings.findChildViewById(rootView, id);
      if (setupAlarmNavigateClockTV == null) {
        break missingId;
      }
      id = R.id.setupAlarmSwitch;
      Switch setupAlarmSwitch = ViewBindings.findChildViewById(rootView, id);
      if (setupAlarmSwitch == null) {
        break missingId;
      }
      id = R.id.setupAlarmTimeTV;
      TextView setupAlarmTimeTV = ViewBindings.findChildViewById(rootView, id);
      if (setupAlarmTimeTV == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, which throws ClassCastException if the layout's root is
      // another type.
      return new FragmentAlarmSetBinding((LinearLayout) rootView, setupAlarmDaysContainerLL, setupAlarmHiderFL,
          setupAlarmMusicTV, setupAlarmNavigateClockTV, setupAlarmSwitch, setupAlarmTimeTV);
    }
    // getResourceName gives the name in package:id/name form, which the message appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
