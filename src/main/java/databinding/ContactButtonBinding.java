/*
 * Binds the button_contact merge layout, whose progress bar and title text are inflated directly
 * into a parent, which becomes the binding's root. inflate needs that parent, and bind requires
 * both children, failing with the name of the first one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velderex.uicomponents.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code button_contact}
 */
public final class ContactButtonBinding {
  @androidx.annotation.NonNull
  private final android.view.View rootView;

  @androidx.annotation.NonNull
  public final android.widget.ProgressBar contactButtonProgress;

  @androidx.annotation.NonNull
  public final android.widget.TextView contactButtonTitle;

  private ContactButtonBinding(
      @androidx.annotation.NonNull android.view.View rootView,
      @androidx.annotation.NonNull android.widget.ProgressBar contactButtonProgress,
      @androidx.annotation.NonNull android.widget.TextView contactButtonTitle) {
    this.rootView = rootView;
    this.contactButtonProgress = contactButtonProgress;
    this.contactButtonTitle = contactButtonTitle;
  }

  @androidx.annotation.NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ContactButtonBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so without a parent nothing could hold its views; a
    // caller ignoring the annotation gets a NullPointerException with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null parent makes this inflate attach the views, so bind then runs on the parent,
    // which may also hold other children.
    inflater.inflate(R.layout.button_contact, parent);
    return bind(parent);
  }

  @androidx.annotation.NonNull
  public static ContactButtonBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      // The progress bar is looked up first, so if both views are missing the error names
      // contact_button_progress.
      id = R.id.contact_button_progress;
      android.widget.ProgressBar contactButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonProgress == null) {
        break missingId;
      }

      id = R.id.contact_button_title;
      android.widget.TextView contactButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactButtonTitle == null) {
        break missingId;
      }

      // Both children were found, so the parent is kept as the root with no cast, unlike layouts
      // that have a typed root.
      return new ContactButtonBinding(rootView, contactButtonProgress, contactButtonTitle);
    }
    // id still holds the lookup that failed, so the message gives that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
