/*
 * Holds typed references to the four required views of the registration email-sent screen: button,
 * description, image and title. inflate builds the tree from
 * R.layout.new_registration_fragment_email_sent and passes it to bind. bind looks up each id in
 * order and throws on the first miss. Otherwise it casts the root to ConstraintLayout and returns
 * the holder.
 */
package app.layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ebay.app.R;
import androidx.viewbinding.ViewBindings;

public final class RegistrationEmailSentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button registrationEmailSentButton;

  @NonNull
  public final TextView registrationEmailSentDesc;

  @NonNull
  public final ImageView registrationEmailSentImage;

  @NonNull
  public final TextView registrationEmailSentTitle;

  /**
   * The same object as rootView, exposed publicly.
   */
  @NonNull
  public final ConstraintLayout layout;

  private RegistrationEmailSentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button registrationEmailSentButton, @NonNull TextView registrationEmailSentDesc,
      @NonNull ImageView registrationEmailSentImage, @NonNull TextView registrationEmailSentTitle,
      @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.registrationEmailSentButton = registrationEmailSentButton;
    this.registrationEmailSentDesc = registrationEmailSentDesc;
    this.registrationEmailSentImage = registrationEmailSentImage;
    this.registrationEmailSentTitle = registrationEmailSentTitle;
    this.layout = layout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationEmailSentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the exception below can name the missing view.
    int id;
    // Only the first missing id of the four is reported. With both title and button missing, the
    // message names registration_email_sent_button.
    missingId: {
      id = R.id.registration_email_sent_button;
      Button registrationEmailSentButton = ViewBindings.findChildViewById(rootView, id);
      if (registrationEmailSentButton == null) {
        break missingId;
      }

      id = R.id.registration_email_sent_desc;
      TextView registrationEmailSentDesc = ViewBindings.findChildViewById(rootView, id);
      if (registrationEmailSentDesc == null) {
        break missingId;
      }

      // The field name ends in Image while the id ends in imageholder. Renaming the id in the
      // layout requires changing this reference, not the field.
      id = R.id.registration_email_sent_imageholder;
      ImageView registrationEmailSentImage = ViewBindings.findChildViewById(rootView, id);
      if (registrationEmailSentImage == null) {
        break missingId;
      }

      id = R.id.registration_email_sent_title;
      TextView registrationEmailSentTitle = ViewBindings.findChildViewById(rootView, id);
      if (registrationEmailSentTitle == null) {
        break missingId;
      }

      // The cast follows all four lookups, so a wrong root type throws ClassCastException only
      // after every child was found.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      return new RegistrationEmailSentBinding((ConstraintLayout) rootView,
          registrationEmailSentButton, registrationEmailSentDesc, registrationEmailSentImage,
          registrationEmailSentTitle, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing title gives "Missing required view with ID:
    // <package>:id/registration_email_sent_title".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RegistrationEmailSentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Detached inflation still applies parent layout params when a parent is given, and returns
    // the new root.
    View root = inflater.inflate(R.layout.new_registration_fragment_email_sent, parent, false);
    if (attachToParent) {
      // With attachToParent true a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }
}
