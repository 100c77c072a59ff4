/*
 * Inflates the fourth onboarding page and binds the same three child types as the third page: a
 * continue image view, a Lottie animation view and a title. Calls go inflate, then bind. bind
 * either returns a binding with every field non-null or throws.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.weltato.newringingclock.android.R;

import androidx.viewbinding.ViewBindings;

public final class OnboardingPage4Binding {
  /**
   * bind casts the view it is given to ConstraintLayout, so a layout with any other root type
   * throws ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final AppCompatImageView continueButton;

  public final LottieAnimationView imageView;

  public final AppCompatTextView titleView;

  private OnboardingPage4Binding(ConstraintLayout rootView,
      AppCompatImageView continueButton, LottieAnimationView imageView,
      AppCompatTextView titleView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static OnboardingPage4Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false returns the new root rather than parent. The addView below does the attaching
    // and needs parent non-null when the flag is true.
    View root = inflater.inflate(R.layout.fragment_onboarding_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OnboardingPage4Binding bind(View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves the failing ID ready for the error
    // message.
    missingId: {
      id = R.id.onboardingPage4ContinueButton;
      AppCompatImageView continueButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.onboardingPage4ImageIV;
      LottieAnimationView imageView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.onboardingPage4TitleTV;
      AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view, so no field of the binding is null.
      return new OnboardingPage4Binding((ConstraintLayout) rootView, continueButton, imageView,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
