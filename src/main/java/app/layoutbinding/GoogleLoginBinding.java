/*
 * Wraps an already inflated tree whose root must be a LinearLayout and exposes its single button.
 * No inflate is offered, so the caller supplies the view. bind throws NullPointerException naming
 * googleLoginButton's id if the button is absent.
 */
package app.layoutbinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import androidx.viewbinding.ViewBindings;

public final class GoogleLoginBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button googleLoginButton;

  private GoogleLoginBinding(@NonNull LinearLayout rootView, @NonNull Button googleLoginButton) {
    this.rootView = rootView;
    this.googleLoginButton = googleLoginButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleLoginBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the exception below can name the missing view.
    int id;
    missingId: {
      id = R.id.googleLoginButton;
      Button googleLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginButton == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here, after the
      // button was already found.
      return new GoogleLoginBinding((LinearLayout) rootView, googleLoginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
