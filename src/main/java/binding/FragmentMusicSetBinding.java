package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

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

  private FragmentMusicSetBinding(FrameLayout rootView) {
    this.rootView = rootView;
    this.setAlarmMusicBackIB = rootView.findViewById(R.id.setAlarmMusicBackIB);
    this.setAlarmMusicFromDeviceCL = rootView.findViewById(R.id.setAlarmMusicFromDeviceCL);
    this.setAlarmMusicFromDevicePlayIB = rootView.findViewById(R.id.setAlarmMusicFromDevicePlayIB);
    this.setAlarmMusicFromDeviceRB = rootView.findViewById(R.id.setAlarmMusicFromDeviceRB);
    this.setAlarmMusicListLL = rootView.findViewById(R.id.setAlarmMusicListLL);
    this.setAlarmMusicProgressFL = rootView.findViewById(R.id.setAlarmMusicProgressFL);
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentMusicSetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_music_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentMusicSetBinding((FrameLayout) root);
  }
}
