/*
 * Binds the main activity layout's views to typed fields: inflate builds the layout without a
 * parent and hands it to bind, which looks up the banner ad view and the progress bar by id and
 * wraps them with the root, or throws naming the first view it cannot find.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.weltato.newringingclock.android.R;

/**
 * Holds the views of activity_main: the banner and the purchase progress over the nav host.
 */
public final class ActivityMainBinding {
  private final FrameLayout rootView;

  public final AdView mainActivityBannerAV;

  public final ProgressBar purchaseProgressBar;

  private ActivityMainBinding(FrameLayout rootView, AdView mainActivityBannerAV,
      ProgressBar purchaseProgressBar) {
    this.rootView = rootView;
    this.mainActivityBannerAV = mainActivityBannerAV;
    this.purchaseProgressBar = purchaseProgressBar;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // With no parent the inflater cannot attach the view, so the caller must add getRoot to a
    // window or container itself.
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  public static ActivityMainBinding bind(View rootView) {
    int id;
    // id keeps the last id looked up, so a break leaves it on the missing view for the message
    // below.
    missingId: {
      id = R.id.mainActivityBannerAV;
      AdView mainActivityBannerAV = ViewBindings.findChildViewById(rootView, id);
      if (mainActivityBannerAV == null) {
        break missingId;
      }

      id = R.id.purchaseProgressBar;
      ProgressBar purchaseProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (purchaseProgressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's root is not a FrameLayout.
      return new ActivityMainBinding((FrameLayout) rootView, mainActivityBannerAV, purchaseProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
