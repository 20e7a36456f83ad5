/*
 * Gives typed access to the views of the registration get-started screen. The name, email,
 * password and confirm-password inputs each come as an edit text, a TextInputLayout and an error
 * text. Alongside them are back and close icons, a continue button, two policy texts and a
 * placeholder view. inflate builds the tree from its layout and hands it to bind, which resolves
 * the children by id in a fixed order and fails on the first one missing. The result keeps the
 * ScrollView root for getRoot and exposes each resolved child as a public final field.
 */
package app.layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ebay.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class RegistrationGetStartedBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final TextInputEditText confirmPasswdText;

  @NonNull
  public final TextView confirmPasswdTextError;

  @NonNull
  public final TextInputLayout confirmPasswdTextLayout;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextInputEditText emailText;

  @NonNull
  public final TextView emailTextError;

  @NonNull
  public final TextInputLayout emailTextLayout;

  /**
   * Typed only as View, so any widget type under this id binds here.
   */
  @NonNull
  public final View emptyPlaceHolder;

  @NonNull
  public final TextInputEditText nameText;

  @NonNull
  public final TextView nameError;

  @NonNull
  public final TextInputLayout nameTextLayout;

  @NonNull
  public final TextInputEditText passwdText;

  @NonNull
  public final TextView passwdTextError;

  @NonNull
  public final TextInputLayout passwdTextLayout;

  @NonNull
  public final TextView privacyPolicyText;

  @NonNull
  public final TextView termsAndPolicyText;

  /**
   * Same object as rootView: bind casts the root for both, so this field and getRoot return the
   * one ScrollView.
   */
  @NonNull
  public final ScrollView scrollView;

  private RegistrationGetStartedBinding(@NonNull ScrollView rootView,
      @NonNull ImageView backImageView, @NonNull ImageView closeImageView,
      @NonNull TextInputEditText confirmPasswdText, @NonNull TextView confirmPasswdTextError,
      @NonNull TextInputLayout confirmPasswdTextLayout, @NonNull Button continueButton,
      @NonNull TextInputEditText emailText, @NonNull TextView emailTextError,
      @NonNull TextInputLayout emailTextLayout, @NonNull View emptyPlaceHolder,
      @NonNull TextInputEditText nameText, @NonNull TextView nameError,
      @NonNull TextInputLayout nameTextLayout, @NonNull TextInputEditText passwdText,
      @NonNull TextView passwdTextError, @NonNull TextInputLayout passwdTextLayout,
      @NonNull TextView privacyPolicyText, @NonNull TextView termsAndPolicyText,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.backImageView = backImageView;
    this.closeImageView = closeImageView;
    this.confirmPasswdText = confirmPasswdText;
    this.confirmPasswdTextError = confirmPasswdTextError;
    this.confirmPasswdTextLayout = confirmPasswdTextLayout;
    this.continueButton = continueButton;
    this.emailText = emailText;
    this.emailTextError = emailTextError;
    this.emailTextLayout = emailTextLayout;
    this.emptyPlaceHolder = emptyPlaceHolder;
    this.nameText = nameText;
    this.nameError = nameError;
    this.nameTextLayout = nameTextLayout;
    this.passwdText = passwdText;
    this.passwdTextError = passwdTextError;
    this.passwdTextLayout = passwdTextLayout;
    this.privacyPolicyText = privacyPolicyText;
    this.termsAndPolicyText = termsAndPolicyText;
    this.scrollView = scrollView;
  }

  /**
   * Returns the root that was given to bind. When inflate ran with attachToParent false, this view
   * has no parent yet.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so the parent only supplies layout parameters, then adds the
   * root itself when attachToParent is true. In that case parent must be non-null, or addView
   * throws NullPointerException. With false, parent may be null and the root comes back
   * unattached.
   */
  @NonNull
  public static RegistrationGetStartedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_registration_fragment_get_started, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all eighteen child ids below; the root itself must be a
   * ScrollView. Lookups run in statement order, so the exception names the earliest missing id
   * even if several are absent.
   */
  @NonNull
  public static RegistrationGetStartedBinding bind(@NonNull View rootView) {
    int id;
    // Every null check breaks out of here with id still set to the failed lookup. For example, if
    // the email error text is absent, id holds its id and none of the later lookups run.
    missingId: {
      id = R.id.registrationBackImageView;
      ImageView backImageView = ViewBindings.findChildViewById(rootView, id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.registrationCloseImageView;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.registrationGetStartedConfirmPasswdText;
      TextInputEditText confirmPasswdText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswdText == null) {
        break missingId;
      }

      id = R.id.registrationGetStartedConfirmPasswdTextError;
      TextView confirmPasswdTextError = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswdTextError == null) {
        break missingId;
      }

      id = R.id.registrationGetStartedConfirmPasswdTextLayout;
      TextInputLayout confirmPasswdTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswdTextLayout == null) {
        break missingId;
      }

      id = R.id.registrationGetStartedContinueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.registrationGetStartedEmailText;
      TextInputEditText emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.registrationGetStartedEmailTextError;
      TextView emailTextError = ViewBindings.findChildViewById(rootView, id);
      if (emailTextError == null) {
        break missingId;
      }

      id = R.id.registrationGetStartedEmailTextLayout;
      TextInputLayout emailTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailTextLayout == null) {
        break missingId;
      }

      id = R.id.registrationGetStartedEmptyPlaceHolder;
      View emptyPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaceHolder == null) {
        break missingId;
      }

      // The nameText field is bound from the id registrationGetStartedName, which, unlike the
      // email and password edit texts, has no Text suffix.
      id = R.id.registrationGetStartedName;
      TextInputEditText nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.registrationGetStartedNameError;
      TextView nameError = ViewBindings.findChildViewById(rootView, id);
      if (nameError == null) {
        break missingId;
      }

      id = R.id.registrationGetStartedNameTextLayout;
      TextInputLayout nameTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameTextLayout == null) {
        break missingId;
      }

      id = R.id.registrationGetStartedPasswdText;
      TextInputEditText passwdText = ViewBindings.findChildViewById(rootView, id);
      if (passwdText == null) {
        break missingId;
      }

      id = R.id.registrationGetStartedPasswdTextError;
      TextView passwdTextError = ViewBindings.findChildViewById(rootView, id);
      if (passwdTextError == null) {
        break missingId;
      }

      id = R.id.registrationGetStartedPasswdTextLayout;
      TextInputLayout passwdTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwdTextLayout == null) {
        break missingId;
      }

      id = R.id.registrationGetStartedPrivacyPolicyText;
      TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      id = R.id.registrationGetStartedTermsAndPolicyText;
      TextView termsAndPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (termsAndPolicyText == null) {
        break missingId;
      }

      // Taken after all lookups, so a root that is not a ScrollView fails with ClassCastException,
      // and only when every child exists.
      ScrollView scrollView = (ScrollView) rootView;

      return new RegistrationGetStartedBinding((ScrollView) rootView, backImageView, closeImageView,
          confirmPasswdText, confirmPasswdTextError, confirmPasswdTextLayout, continueButton,
          emailText, emailTextError, emailTextLayout, emptyPlaceHolder, nameText, nameError,
          nameTextLayout, passwdText, passwdTextError, passwdTextLayout, privacyPolicyText,
          termsAndPolicyText, scrollView);
    }
    // Builds the message from the resource name of the first missing id. For example, a missing
    // continue button yields a message ending in the registrationGetStartedContinueButton entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
