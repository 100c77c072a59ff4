/*
 * Wraps the first onboarding page's layout in typed fields for its continue button, Lottie image
 * and title. inflate builds the view tree and hands the root to bind. bind looks each child up by
 * id, in a fixed order, and builds the holder only when all three are found.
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

/**
 * Holds the views of fragment_onboarding_1. bind sets every field once, and none of them is ever
 * null.
 */
public final class OnboardingPage1Binding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView continueButton;

  public final LottieAnimationView imageView;

  public final AppCompatTextView titleView;

  private OnboardingPage1Binding(ConstraintLayout rootView,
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

  public static OnboardingPage1Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added by hand, so it joins the parent at most once;
    // with attachToParent true a null parent throws here.
    View root = inflater.inflate(R.layout.fragment_onboarding_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OnboardingPage1Binding bind(View rootView) {
    int id;
    // id always holds the id being looked up, so after a break it names the first view not found;
    // a missing image view reports onboardingPage1ImageIV even if the title is also missing.
    missingId: {
      id = R.id.onboardingPage1ContinueButton;
      AppCompatImageView continueButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.onboardingPage1ImageIV;
      LottieAnimationView imageView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.onboardingPage1TitleTV;
      AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the bound root is not a ConstraintLayout.
      return new OnboardingPage1Binding((ConstraintLayout) rootView, continueButton, imageView,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
