/*
 * Gives typed access to the five text views of the dialog_social_login layout, whose root is a
 * LinearLayout. The inflate methods build the view tree and pass it to bind. bind looks up each
 * view by id in turn and stops at the first one that is absent, throwing a NullPointerException
 * that names that view's resource. Only bind creates an instance, so every field holds a view once
 * construction succeeds.
 */
package app.layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ebay.app.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code dialog_social_login}
 */
public final class DialogSocialLoginBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView dialogSocialPositiveTv;

  @androidx.annotation.NonNull
  public final android.widget.TextView dialogSocialTermsTv;

  @androidx.annotation.NonNull
  public final android.widget.TextView dialogSocialPrivacyTv;

  @androidx.annotation.NonNull
  public final android.widget.TextView dialogSocialOffersTv;

  @androidx.annotation.NonNull
  public final android.widget.TextView dialogSocialNegativeTv;

  private DialogSocialLoginBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.TextView dialogSocialPositiveTv,
      @androidx.annotation.NonNull android.widget.TextView dialogSocialTermsTv,
      @androidx.annotation.NonNull android.widget.TextView dialogSocialPrivacyTv,
      @androidx.annotation.NonNull android.widget.TextView dialogSocialOffersTv,
      @androidx.annotation.NonNull android.widget.TextView dialogSocialNegativeTv) {
    this.rootView = rootView;
    this.dialogSocialPositiveTv = dialogSocialPositiveTv;
    this.dialogSocialTermsTv = dialogSocialTermsTv;
    this.dialogSocialPrivacyTv = dialogSocialPrivacyTv;
    this.dialogSocialOffersTv = dialogSocialOffersTv;
    this.dialogSocialNegativeTv = dialogSocialNegativeTv;
  }

  /**
   * Returns the root that bind received, cast to LinearLayout.
   */
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DialogSocialLoginBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout's root layout parameters are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DialogSocialLoginBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and added by hand afterwards. When attachToParent is
    // true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_social_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DialogSocialLoginBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Each step stores its id before looking the view up, so after a break the id still names the
    // view that was not found. For example, a missing terms view leaves id at
    // dialog_social_terms_tv, and the other views are never searched.
    missingId: {
      id = R.id.dialog_social_positive_tv;
      android.widget.TextView dialogSocialPositiveTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogSocialPositiveTv == null) {
        break missingId;
      }

      id = R.id.dialog_social_terms_tv;
      android.widget.TextView dialogSocialTermsTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogSocialTermsTv == null) {
        break missingId;
      }

      id = R.id.dialog_social_privacy_tv;
      android.widget.TextView dialogSocialPrivacyTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogSocialPrivacyTv == null) {
        break missingId;
      }

      id = R.id.dialog_social_offers_tv;
      android.widget.TextView dialogSocialOffersTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogSocialOffersTv == null) {
        break missingId;
      }

      id = R.id.dialog_social_negative_tv;
      android.widget.TextView dialogSocialNegativeTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogSocialNegativeTv == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed. A missing view is therefore reported
      // before a root of the wrong type can raise a ClassCastException.
      return new DialogSocialLoginBinding((LinearLayout) rootView, dialogSocialPositiveTv, dialogSocialTermsTv, dialogSocialPrivacyTv, dialogSocialOffersTv, dialogSocialNegativeTv);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
