/*
 * Binds a layout whose root is a LinearLayout holding a facebookLoginButton. bind finds the button
 * under the given root and returns a binding of both views, or throws a NullPointerException
 * naming the missing id.
 */
package app.layoutbinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import androidx.viewbinding.ViewBindings;

public final class FacebookButtonBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button facebookLoginButton;

  private FacebookButtonBinding(@NonNull LinearLayout rootView, @NonNull Button facebookLoginButton) {
    this.rootView = rootView;
    this.facebookLoginButton = facebookLoginButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FacebookButtonBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the exception below can name the missing view.
    int id;
    missingId: {
      id = R.id.facebookLoginButton;
      Button facebookLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException when the root passed in is not a
      // LinearLayout, even after the button was found.
      return new FacebookButtonBinding((LinearLayout) rootView, facebookLoginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
