package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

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

  private FragmentAlarmSetBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.setupAlarmDaysContainerLL = rootView.findViewById(R.id.setupAlarmDaysContainerLL);
    this.setupAlarmHiderFL = rootView.findViewById(R.id.setupAlarmHiderFL);
    this.setupAlarmMusicTV = rootView.findViewById(R.id.setupAlarmMusicTV);
    this.setupAlarmNavigateClockTV = rootView.findViewById(R.id.setupAlarmNavigateClockTV);
    this.setupAlarmSwitch = rootView.findViewById(R.id.setupAlarmSwitch);
    this.setupAlarmTimeTV = rootView.findViewById(R.id.setupAlarmTimeTV);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentAlarmSetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_alarm_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentAlarmSetBinding((LinearLayout) root);
  }
}
