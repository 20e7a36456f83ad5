/*
 * Binds the quick-filter view tree. bind resolves the extra icon, the location-search cancel icon
 * and the MaterialEditText by id, in that order, and returns a holder that exposes them as final
 * fields. A missing child ends the lookup at once and raises an exception carrying the name of
 * that id.
 */
package app.layoutbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.widgets.MaterialEditText;

import androidx.viewbinding.ViewBindings;

public final class QuickFilterBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView extraIcon;

  @NonNull
  public final ImageView locationSearchCancel;

  @NonNull
  public final MaterialEditText quickFilterEditText;

  private QuickFilterBinding(@NonNull FrameLayout rootView, @NonNull ImageView extraIcon,
      @NonNull ImageView locationSearchCancel, @NonNull MaterialEditText quickFilterEditText) {
    this.rootView = rootView;
    this.extraIcon = extraIcon;
    this.locationSearchCancel = locationSearchCancel;
    this.quickFilterEditText = quickFilterEditText;
  }

  @NonNull
  public static QuickFilterBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the throw with id left at the failed resource id, so only the
    // first missing view is reported.
    missingId: {
      id = R.id.extra_icon;
      ImageView extraIcon = ViewBindings.findChildViewById(rootView, id);
      if (extraIcon == null) {
        break missingId;
      }

      id = R.id.location_search_cancel;
      ImageView locationSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (locationSearchCancel == null) {
        break missingId;
      }

      id = R.id.quick_filter_edit_text;
      MaterialEditText quickFilterEditText = ViewBindings.findChildViewById(rootView, id);
      if (quickFilterEditText == null) {
        break missingId;
      }

      // The root must be a FrameLayout; otherwise this cast throws ClassCastException, and only
      // after all three children were found.
      return new QuickFilterBinding((FrameLayout) rootView, extraIcon, locationSearchCancel,
          quickFilterEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
