/*
 * Inflates the paywall layout and binds its buy button, close image, three description lines,
 * price and title text views. inflate inflates the tree detached, optionally adds the root to
 * parent, and passes it to bind. bind resolves the seven children one after another and either
 * returns a binding with all seven set or throws for the first absent ID.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.weltato.newringingclock.android.R;

import androidx.viewbinding.ViewBindings;

public final class PaywallBinding {
  /**
   * Cast from the view given to bind, so a root of another type makes bind throw
   * ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final AppCompatButton buyButton;

  public final AppCompatImageView closeButton;

  /**
   * The three line fields map in order to paywallDescriptionLine1TV through
   * paywallDescriptionLine3TV, and none of them is optional.
   */
  public final AppCompatTextView descriptionLine1;

  public final AppCompatTextView descriptionLine2;

  public final AppCompatTextView descriptionLine3;

  public final AppCompatTextView price;

  public final AppCompatTextView title;

  private PaywallBinding(ConstraintLayout rootView, AppCompatButton buyButton,
      AppCompatImageView closeButton, AppCompatTextView descriptionLine1,
      AppCompatTextView descriptionLine2, AppCompatTextView descriptionLine3,
      AppCompatTextView price, AppCompatTextView title) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.closeButton = closeButton;
    this.descriptionLine1 = descriptionLine1;
    this.descriptionLine2 = descriptionLine2;
    this.descriptionLine3 = descriptionLine3;
    this.price = price;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PaywallBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root while still taking layout params from
    // parent. addView then attaches it only on request and needs parent non-null.
    View root = inflater.inflate(R.layout.fragment_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PaywallBinding bind(View rootView) {
    int id;
    // Each step stores the ID before searching, so breaking out leaves id on the failing view.
    // Order matters for the message: if the buy button and price are both absent, only the buy
    // button ID is named.
    missingId: {
      id = R.id.paywallBuyButton;
      // The cast comes after the lookup. A null result casts without error and is caught by the
      // check below.
      AppCompatButton buyButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.paywallCloseButtonIV;
      AppCompatImageView closeButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.paywallDescriptionLine1TV;
      AppCompatTextView descriptionLine1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionLine1 == null) {
        break missingId;
      }

      id = R.id.paywallDescriptionLine2TV;
      AppCompatTextView descriptionLine2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionLine2 == null) {
        break missingId;
      }

      id = R.id.paywallDescriptionLine3TV;
      AppCompatTextView descriptionLine3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionLine3 == null) {
        break missingId;
      }

      id = R.id.paywallPriceTV;
      AppCompatTextView price = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.paywallTitleTV;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PaywallBinding((ConstraintLayout) rootView, buyButton, closeButton, descriptionLine1,
          descriptionLine2, descriptionLine3, price, title);
    }
    // Runs only after a break. The name comes from the root's resources, so it includes the
    // package and the resource type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
