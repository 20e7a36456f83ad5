/*
 * Holds typed references to the views of the login-choice screen: header, description, sign-in and
 * create-account buttons, the "or" label with its two dividers, forgot-password text and terms
 * text. inflate builds the tree from R.layout.new_login_choice_fragment and passes it to bind.
 * bind checks nine child ids in a fixed order. It builds the holder only when all of them are
 * found and the root is a ConstraintLayout.
 */
package app.layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ebay.app.R;
import androidx.viewbinding.ViewBindings;

public final class LoginChoiceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button loginChoiceCreateAccount;

  @NonNull
  public final TextView loginChoiceDescription;

  @NonNull
  public final TextView loginChoiceForgotPassword;

  @NonNull
  public final TextView loginChoiceHeader;

  @NonNull
  public final TextView loginChoiceOr;

  /**
   * Typed as plain View, so the layout may use any view class for the left divider without
   * breaking bind.
   */
  @NonNull
  public final View loginChoiceOrDividerLeft;

  /**
   * Like the left divider, any view class is accepted here.
   */
  @NonNull
  public final View loginChoiceOrDividerRight;

  @NonNull
  public final Button loginChoiceSignIn;

  @NonNull
  public final TextView termsAndPolicyText;

  /**
   * The same object as rootView, exposed publicly under this name.
   */
  @NonNull
  public final ConstraintLayout layout;

  private LoginChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button loginChoiceCreateAccount, @NonNull TextView loginChoiceDescription,
      @NonNull TextView loginChoiceForgotPassword, @NonNull TextView loginChoiceHeader,
      @NonNull TextView loginChoiceOr, @NonNull View loginChoiceOrDividerLeft,
      @NonNull View loginChoiceOrDividerRight, @NonNull Button loginChoiceSignIn,
      @NonNull TextView termsAndPolicyText, @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.loginChoiceCreateAccount = loginChoiceCreateAccount;
    this.loginChoiceDescription = loginChoiceDescription;
    this.loginChoiceForgotPassword = loginChoiceForgotPassword;
    this.loginChoiceHeader = loginChoiceHeader;
    this.loginChoiceOr = loginChoiceOr;
    this.loginChoiceOrDividerLeft = loginChoiceOrDividerLeft;
    this.loginChoiceOrDividerRight = loginChoiceOrDividerRight;
    this.loginChoiceSignIn = loginChoiceSignIn;
    this.termsAndPolicyText = termsAndPolicyText;
    this.layout = layout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginChoiceBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the exception below can name the missing view.
    int id;
    // Lookups stop at the first miss, so only one id is ever reported. If both the sign-in button
    // and the terms text are missing, the message names new_login_choice_sign_in because it is
    // checked first.
    missingId: {
      id = R.id.new_login_choice_create_account;
      Button loginChoiceCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (loginChoiceCreateAccount == null) {
        break missingId;
      }

      id = R.id.new_login_choice_description;
      TextView loginChoiceDescription = ViewBindings.findChildViewById(rootView, id);
      if (loginChoiceDescription == null) {
        break missingId;
      }

      id = R.id.new_login_choice_forgot_password;
      TextView loginChoiceForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginChoiceForgotPassword == null) {
        break missingId;
      }

      id = R.id.new_login_choice_header;
      TextView loginChoiceHeader = ViewBindings.findChildViewById(rootView, id);
      if (loginChoiceHeader == null) {
        break missingId;
      }

      id = R.id.new_login_choice_or;
      TextView loginChoiceOr = ViewBindings.findChildViewById(rootView, id);
      if (loginChoiceOr == null) {
        break missingId;
      }

      id = R.id.new_login_choice_or_divider_left;
      View loginChoiceOrDividerLeft = ViewBindings.findChildViewById(rootView, id);
      if (loginChoiceOrDividerLeft == null) {
        break missingId;
      }

      id = R.id.new_login_choice_or_divider_right;
      View loginChoiceOrDividerRight = ViewBindings.findChildViewById(rootView, id);
      if (loginChoiceOrDividerRight == null) {
        break missingId;
      }

      id = R.id.new_login_choice_sign_in;
      Button loginChoiceSignIn = ViewBindings.findChildViewById(rootView, id);
      if (loginChoiceSignIn == null) {
        break missingId;
      }

      id = R.id.terms_and_policy_text;
      TextView termsAndPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (termsAndPolicyText == null) {
        break missingId;
      }

      // The cast comes after all nine lookups, so a wrong root type surfaces only once every child
      // has been found.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // rootView is cast again for the first argument, so rootView and layout end up as the same
      // instance.
      return new LoginChoiceBinding((ConstraintLayout) rootView, loginChoiceCreateAccount,
          loginChoiceDescription, loginChoiceForgotPassword, loginChoiceHeader, loginChoiceOr,
          loginChoiceOrDividerLeft, loginChoiceOrDividerRight, loginChoiceSignIn,
          termsAndPolicyText, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing header gives "Missing required view with ID:
    // <package>:id/new_login_choice_header".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LoginChoiceBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps parent-derived layout params while returning the new root itself.
    View root = inflater.inflate(R.layout.new_login_choice_fragment, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }
}
