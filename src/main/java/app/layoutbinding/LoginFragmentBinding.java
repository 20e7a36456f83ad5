/*
 * Holds typed references to the views of the email/password login screen, whose root is a
 * ScrollView. Those views include the fields and their containers, the error labels and icons, the
 * action texts and buttons, three ViewStubs for social sign-in, a constraint Barrier and the
 * social login container. inflate builds the tree from R.layout.new_login_fragment and calls bind.
 * bind checks 21 child ids in a fixed order and throws on the first one it cannot find. The holder
 * keeps no other state.
 */
package app.layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;

import com.ebay.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.viewbinding.ViewBindings;

public final class LoginFragmentBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView activatedTitle;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final Button continueButton;

  /**
   * The editable email field, found separately from its TextInputLayout wrapper below. Both
   * lookups must succeed.
   */
  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailContainer;

  /**
   * A standalone TextView found by its own id, separate from emailContainer.
   */
  @NonNull
  public final TextView emailError;

  @NonNull
  public final ImageView emailErrorIv;

  /**
   * A ViewStub replaces itself in its parent when inflated. This field keeps pointing at the stub,
   * not at the inflated view, and a second inflate on it throws IllegalStateException.
   */
  @NonNull
  public final ViewStub facebookLoginStub;

  /**
   * A Barrier is a layout helper rather than a visible widget, but it is still a required lookup,
   * so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier fieldsBarrier;

  @NonNull
  public final TextView forgotPassword;

  /**
   * The same stub rules apply: after inflation this reference no longer sits in the view tree.
   */
  @NonNull
  public final ViewStub googleLoginStub;

  /**
   * This is a third, separate stub. Each of the three stubs is required even if the screen
   * inflates only some of them.
   */
  @NonNull
  public final ViewStub newGoogleLoginStub;

  /**
   * Declared as plain View, so any view class in the layout satisfies bind.
   */
  @NonNull
  public final View orSeparator;

  @NonNull
  public final TextView orTextView;

  /**
   * The password field, found separately from passwordContainer, like the email pair.
   */
  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final TextView passwordError;

  @NonNull
  public final ImageView passwordErrorIv;

  @NonNull
  public final TextView signUp;

  /**
   * The social login container must be a LinearLayout or its typed lookup will not yield it.
   */
  @NonNull
  public final LinearLayout socialLoginContainer;

  /**
   * The same object as rootView, cast a second time in bind.
   */
  @NonNull
  public final ScrollView layout;

  private LoginFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView activatedTitle,
      @NonNull ImageView closeImageView, @NonNull Button continueButton,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailContainer,
      @NonNull TextView emailError, @NonNull ImageView emailErrorIv,
      @NonNull ViewStub facebookLoginStub, @NonNull Barrier fieldsBarrier,
      @NonNull TextView forgotPassword, @NonNull ViewStub googleLoginStub,
      @NonNull ViewStub newGoogleLoginStub, @NonNull View orSeparator,
      @NonNull TextView orTextView, @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordContainer, @NonNull TextView passwordError,
      @NonNull ImageView passwordErrorIv, @NonNull TextView signUp,
      @NonNull LinearLayout socialLoginContainer, @NonNull ScrollView layout) {
    this.rootView = rootView;
    this.activatedTitle = activatedTitle;
    this.closeImageView = closeImageView;
    this.continueButton = continueButton;
    this.email = email;
    this.emailContainer = emailContainer;
    this.emailError = emailError;
    this.emailErrorIv = emailErrorIv;
    this.facebookLoginStub = facebookLoginStub;
    this.fieldsBarrier = fieldsBarrier;
    this.forgotPassword = forgotPassword;
    this.googleLoginStub = googleLoginStub;
    this.newGoogleLoginStub = newGoogleLoginStub;
    this.orSeparator = orSeparator;
    this.orTextView = orTextView;
    this.password = password;
    this.passwordContainer = passwordContainer;
    this.passwordError = passwordError;
    this.passwordErrorIv = passwordErrorIv;
    this.signUp = signUp;
    this.socialLoginContainer = socialLoginContainer;
    this.layout = layout;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the exception below can name the missing view.
    int id;
    // The order of checks decides which id is reported. With both the email and the password
    // fields missing, only new_login_fragment_email appears in the message.
    missingId: {
      id = R.id.new_login_fragment_activated_title;
      TextView activatedTitle = ViewBindings.findChildViewById(rootView, id);
      if (activatedTitle == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_close_image_view;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_continue;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_email_container;
      TextInputLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_email_error;
      TextView emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_email_error_iv;
      ImageView emailErrorIv = ViewBindings.findChildViewById(rootView, id);
      if (emailErrorIv == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_facebook_login_stub;
      ViewStub facebookLoginStub = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginStub == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_fields_barrier;
      Barrier fieldsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (fieldsBarrier == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_google_login_stub;
      ViewStub googleLoginStub = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginStub == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_new_google_login_stub;
      ViewStub newGoogleLoginStub = ViewBindings.findChildViewById(rootView, id);
      if (newGoogleLoginStub == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_or_separator;
      View orSeparator = ViewBindings.findChildViewById(rootView, id);
      if (orSeparator == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_or_text_view;
      TextView orTextView = ViewBindings.findChildViewById(rootView, id);
      if (orTextView == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_password_container;
      TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_password_error;
      TextView passwordError = ViewBindings.findChildViewById(rootView, id);
      if (passwordError == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_password_error_iv;
      ImageView passwordErrorIv = ViewBindings.findChildViewById(rootView, id);
      if (passwordErrorIv == null) {
        break missingId;
      }

      id = R.id.new_login_fragment_sign_up;
      TextView signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      // This is the last child lookup. Only once it succeeds is the root's type checked by the
      // cast below.
      id = R.id.new_login_social_login_container;
      LinearLayout socialLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginContainer == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, after all 21 lookups
      // passed.
      ScrollView layout = (ScrollView) rootView;

      return new LoginFragmentBinding((ScrollView) rootView, activatedTitle, closeImageView,
          continueButton, email, emailContainer, emailError, emailErrorIv, facebookLoginStub,
          fieldsBarrier, forgotPassword, googleLoginStub, newGoogleLoginStub, orSeparator,
          orTextView, password, passwordContainer, passwordError, passwordErrorIv, signUp,
          socialLoginContainer, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing barrier yields "Missing required view with ID:
    // <package>:id/new_login_fragment_fields_barrier".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating detached still lets a non-null parent supply layout params, and returns the new
    // ScrollView rather than the parent.
    View root = inflater.inflate(R.layout.new_login_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
