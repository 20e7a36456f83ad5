/*
 * Binds the ad_details_contact_view merge layout, whose views are inflated straight into the
 * parent, so the parent becomes the binding's root. inflate needs a parent for this, and bind
 * looks up the single required child, the contact button bar, throwing if it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.views.AdDetailsContactButtonBar;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code ad_details_contact_view} (a merge layout: its views go into the parent).
 */
public final class AdDetailsContactViewBinding {
  @androidx.annotation.NonNull
  private final android.view.View rootView;

  @androidx.annotation.NonNull
  public final AdDetailsContactButtonBar contactView;

  private AdDetailsContactViewBinding(@androidx.annotation.NonNull android.view.View rootView,
      @androidx.annotation.NonNull AdDetailsContactButtonBar contactView) {
    this.rootView = rootView;
    this.contactView = contactView;
  }

  @androidx.annotation.NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static AdDetailsContactViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.NonNull ViewGroup parent) {
    // A merge layout cannot be inflated without a parent to hold its views, so a null parent is
    // rejected up front even though it is annotated non-null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating into a non-null parent attaches the views, so bind searches the parent itself
    // rather than a returned view.
    inflater.inflate(R.layout.ad_details_contact_view, parent);
    return bind(parent);
  }

  @androidx.annotation.NonNull
  public static AdDetailsContactViewBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contact_view;
      AdDetailsContactButtonBar contactView = ViewBindings.findChildViewById(rootView, id);
      if (contactView == null) {
        break missingId;
      }

      return new AdDetailsContactViewBinding(rootView, contactView);
    }
    // Reached only by the break above; id still holds the lookup that failed, so the message
    // carries that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
