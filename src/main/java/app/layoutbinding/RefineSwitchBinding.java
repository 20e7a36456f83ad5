/*
 * Holds a SwitchCompat and its icon, found under a ConstraintLayout root. bind looks up the switch
 * first and the icon second. It returns the holder only when both exist; otherwise it throws with
 * the name of the first missing id.
 */
package app.layoutbinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ebay.app.R;

import androidx.viewbinding.ViewBindings;

public final class RefineSwitchBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat refineSwitch;

  @NonNull
  public final ImageView refineSwitchIcon;

  private RefineSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat refineSwitch, @NonNull ImageView refineSwitchIcon) {
    this.rootView = rootView;
    this.refineSwitch = refineSwitch;
    this.refineSwitchIcon = refineSwitchIcon;
  }

  @NonNull
  public static RefineSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.refineSwitch;
      SwitchCompat refineSwitch = ViewBindings.findChildViewById(rootView, id);
      if (refineSwitch == null) {
        break missingId;
      }

      id = R.id.refineSwitchIcon;
      ImageView refineSwitchIcon = ViewBindings.findChildViewById(rootView, id);
      if (refineSwitchIcon == null) {
        break missingId;
      }

      // The cast comes last, so a root of the wrong type is detected only after both children
      // resolve. It then fails as ClassCastException rather than as the missing-view exception.
      return new RefineSwitchBinding((ConstraintLayout) rootView, refineSwitch, refineSwitchIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
