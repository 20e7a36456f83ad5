/*
 * Binds the tooltip dialog layout: a body container, a triangle shape view, a title, a description
 * and a view button. inflate adds the layout's views into the given parent and binds that parent,
 * so all five views are looked up beneath it. bind checks them in a fixed order and stops at the
 * first absent one, throwing a NullPointerException with that view's resource name. It builds the
 * binding only when all five are present.
 */
package app.binding;

import android.view.LayoutInflater;

import com.velderex.uicomponents.R;
import com.velderex.uicomponents.views.tooltip.view.TriangleShapeView;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code view_tooltip_dialog}
 */
public final class TooltipDialogBinding {
  @androidx.annotation.NonNull
  private final android.view.View rootView;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout dialogBody;

  /**
   * findChildViewById's generic result is assigned to this project view type, so a view with this
   * id but of another class fails with ClassCastException at the assignment.
   */
  @androidx.annotation.NonNull
  public final TriangleShapeView triangleView;

  @androidx.annotation.NonNull
  public final android.widget.TextView viewButton;

  @androidx.annotation.NonNull
  public final android.widget.TextView descriptionText;

  @androidx.annotation.NonNull
  public final android.widget.TextView titleText;

  private TooltipDialogBinding(@androidx.annotation.NonNull android.view.View rootView,
      @androidx.annotation.NonNull android.widget.LinearLayout dialogBody,
      @androidx.annotation.NonNull TriangleShapeView triangleView,
      @androidx.annotation.NonNull android.widget.TextView viewButton,
      @androidx.annotation.NonNull android.widget.TextView descriptionText,
      @androidx.annotation.NonNull android.widget.TextView titleText) {
    this.rootView = rootView;
    this.dialogBody = dialogBody;
    this.triangleView = triangleView;
    this.viewButton = viewButton;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  @androidx.annotation.NonNull
  public static TooltipDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.NonNull android.view.ViewGroup parent) {
    // A null parent becomes a NullPointerException with the message "parent" before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_tooltip_dialog, parent);
    return bind(parent);
  }

  @androidx.annotation.NonNull
  public static TooltipDialogBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order matters for the error message. With both the triangle and the title missing, id holds
    // tooltipDialogTriangle when the block is left, so that is the name reported.
    missingId: {
      android.widget.LinearLayout dialogBody;
      id = R.id.tooltipDialogBody;
      dialogBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      TriangleShapeView triangleView;
      id = R.id.tooltipDialogTriangle;
      triangleView = ViewBindings.findChildViewById(rootView, id);
      if (triangleView == null) {
        break missingId;
      }

      android.widget.TextView viewButton;
      id = R.id.tooltipDialogViewButton;
      viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      android.widget.TextView descriptionText;
      id = R.id.tooltipDialogViewDescriptionText;
      descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      android.widget.TextView titleText;
      id = R.id.tooltipDialogViewTitleText;
      titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new TooltipDialogBinding(rootView, dialogBody, triangleView, viewButton, descriptionText, titleText);
    }
    // Runs only after a break, when id holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
