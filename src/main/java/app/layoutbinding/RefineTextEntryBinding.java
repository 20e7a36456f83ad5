/*
 * Binds a single MaterialEditText inside a FrameLayout root. bind finds it by id, wraps it with
 * the root in the holder, and throws naming that id when it is absent.
 */
package app.layoutbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.widgets.MaterialEditText;

import androidx.viewbinding.ViewBindings;

public final class RefineTextEntryBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialEditText refineTextEntryEditText;

  private RefineTextEntryBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialEditText refineTextEntryEditText) {
    this.rootView = rootView;
    this.refineTextEntryEditText = refineTextEntryEditText;
  }

  @NonNull
  public static RefineTextEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.refineTextEntryEditText;
      MaterialEditText refineTextEntryEditText = ViewBindings.findChildViewById(rootView, id);
      if (refineTextEntryEditText == null) {
        break missingId;
      }

      return new RefineTextEntryBinding((FrameLayout) rootView, refineTextEntryEditText);
    }
    // Reached only through the break above, so id here is the text field's id; getResourceName
    // converts it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
