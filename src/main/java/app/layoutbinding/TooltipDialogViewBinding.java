/*
 * Exposes the parts of a tooltip: a body layout, a triangle shape view, and title, description and
 * button texts. inflate adds the layout's content directly into a parent supplied by the caller
 * and then binds that parent, so the holder's root is the parent rather than a view of its own.
 * bind resolves the five children in a fixed order and stops at the first missing one with an
 * exception naming its id.
 */
package app.layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.velderex.uicomponents.views.tooltip.view.TriangleShapeView;

import java.util.Objects;

import androidx.viewbinding.ViewBindings;

public final class TooltipDialogViewBinding {
  /**
   * Typed as plain View, and bind never casts it, so any view passed to bind is accepted as root,
   * including the parent from inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout tooltipBody;

  @NonNull
  public final TriangleShapeView tooltipTriangle;

  @NonNull
  public final TextView tooltipViewButton;

  @NonNull
  public final TextView tooltipViewDescriptionText;

  @NonNull
  public final TextView tooltipViewTitleText;

  private TooltipDialogViewBinding(@NonNull View rootView, @NonNull LinearLayout tooltipBody,
      @NonNull TriangleShapeView tooltipTriangle, @NonNull TextView tooltipViewButton,
      @NonNull TextView tooltipViewDescriptionText, @NonNull TextView tooltipViewTitleText) {
    this.rootView = rootView;
    this.tooltipBody = tooltipBody;
    this.tooltipTriangle = tooltipTriangle;
    this.tooltipViewButton = tooltipViewButton;
    this.tooltipViewDescriptionText = tooltipViewDescriptionText;
    this.tooltipViewTitleText = tooltipViewTitleText;
  }

  /**
   * Uses the two-argument inflate, which attaches the inflated content to parent; that is why
   * there is no attach flag and parent is required. requireNonNull fails with the message parent
   * before any inflation takes place.
   */
  @NonNull
  public static TooltipDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The layout is inflated straight into the parent, which then serves as the root view.
    inflater.inflate(R.layout.tooltip_dialog_view, parent);
    // Binding the parent means the lookups search everything under it, not just the views this
    // layout added.
    return bind(parent);
  }

  @NonNull
  public static TooltipDialogViewBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks here with id set to the failed child's id, and the lookups after it are
    // skipped.
    missingId: {
      id = R.id.tooltipBody;
      LinearLayout tooltipBody = ViewBindings.findChildViewById(rootView, id);
      if (tooltipBody == null) {
        break missingId;
      }

      id = R.id.tooltipTriangle;
      TriangleShapeView tooltipTriangle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTriangle == null) {
        break missingId;
      }

      id = R.id.tooltipViewButton;
      TextView tooltipViewButton = ViewBindings.findChildViewById(rootView, id);
      if (tooltipViewButton == null) {
        break missingId;
      }

      id = R.id.tooltipViewDescriptionText;
      TextView tooltipViewDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipViewDescriptionText == null) {
        break missingId;
      }

      id = R.id.tooltipViewTitleText;
      TextView tooltipViewTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipViewTitleText == null) {
        break missingId;
      }

      return new TooltipDialogViewBinding(rootView, tooltipBody, tooltipTriangle, tooltipViewButton,
          tooltipViewDescriptionText, tooltipViewTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
