/*
 * Inflates the alarm layout and keeps its ad banner and two image views in final fields. inflate
 * builds the view tree and hands its root to bind. bind looks up each child by ID in a fixed order
 * and throws, naming the first absent ID, rather than returning a partial binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.weltato.newringingclock.android.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutAlarmBinding {
  private final FrameLayout rootView;

  public final AdView banner;

  public final ImageView sleepButton;

  public final ImageView stopButton;

  private LayoutAlarmBinding(FrameLayout rootView, AdView banner,
      ImageView sleepButton, ImageView stopButton) {
    this.rootView = rootView;
    this.banner = banner;
    this.sleepButton = sleepButton;
    this.stopButton = stopButton;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static LayoutAlarmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutAlarmBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflated root comes back instead of parent, and parent only
    // supplies layout params. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutAlarmBinding bind(View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that failed.
    missingId: {
      id = R.id.alarmActivityBannerAV;
      AdView banner = (AdView) ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.alarmSleepButton;
      ImageView sleepButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sleepButton == null) {
        break missingId;
      }

      id = R.id.alarmStopButton;
      ImageView stopButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      return new LayoutAlarmBinding((FrameLayout) rootView, banner, sleepButton, stopButton);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
