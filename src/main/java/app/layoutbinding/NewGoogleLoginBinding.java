/*
 * Wraps an already inflated tree whose root must be a LinearLayout and exposes its one button as
 * newGoogleLoginButton. With no inflate method, the caller provides the view. bind throws
 * NullPointerException naming the button's id when it is missing.
 */
package app.layoutbinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import androidx.viewbinding.ViewBindings;

public final class NewGoogleLoginBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button newGoogleLoginButton;

  private NewGoogleLoginBinding(@NonNull LinearLayout rootView,
      @NonNull Button newGoogleLoginButton) {
    this.rootView = rootView;
    this.newGoogleLoginButton = newGoogleLoginButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewGoogleLoginBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the exception below can name the missing view.
    int id;
    missingId: {
      id = R.id.newGoogleLoginButton;
      Button newGoogleLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (newGoogleLoginButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even though the button
      // lookup succeeded.
      return new NewGoogleLoginBinding((LinearLayout) rootView, newGoogleLoginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
