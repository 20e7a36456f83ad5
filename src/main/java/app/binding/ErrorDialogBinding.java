/*
 * Wraps the error dialog layout, whose root must be a ConstraintLayout, and exposes that root plus
 * its title and content text views. Both inflate forms create the layout as a detached tree, add
 * it to a parent only on request, and pass its root to bind. bind fetches the content view and
 * then the title by id, or throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velderex.uicomponents.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code error_dialog}
 */
public final class ErrorDialogBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView contentTextView;

  @androidx.annotation.NonNull
  public final android.widget.TextView titleTextView;

  private ErrorDialogBinding(
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull android.widget.TextView contentTextView,
      @androidx.annotation.NonNull android.widget.TextView titleTextView) {
    this.rootView = rootView;
    this.contentTextView = contentTextView;
    this.titleTextView = titleTextView;
  }

  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ErrorDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the returned root stands alone and the caller must place
    // it.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ErrorDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent, if any, only for layout parameters, and
    // attaching is left to addView. A true attachToParent with a null parent fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ErrorDialogBinding bind(@androidx.annotation.NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.contentTextView;
      android.widget.TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      android.widget.TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout; this happens
      // only after both lookups have succeeded.
      return new ErrorDialogBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, contentTextView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
