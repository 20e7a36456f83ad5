/*
 * Pairs a HighlightingView root with the ToolTipDialogView inside it. Both inflate variants build
 * the tree from the tooltip dialog layout and pass it to bind. bind casts the root first, then
 * looks up the dialog view by id, throwing with that id's name if it is absent.
 */
package app.layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ebay.app.R;
import com.ebay.app.common.views.tooltip.HighlightingView;
import com.ebay.app.common.views.tooltip.ToolTipDialogView;

import androidx.viewbinding.ViewBindings;

public final class TooltipDialogBinding {
  @NonNull
  private final HighlightingView rootView;

  @NonNull
  public final ToolTipDialogView dialogToolTipView;

  /**
   * Same object as rootView: bind assigns both from a single cast of the root.
   */
  @NonNull
  public final HighlightingView highlightingView;

  private TooltipDialogBinding(@NonNull HighlightingView rootView,
      @NonNull ToolTipDialogView dialogToolTipView, @NonNull HighlightingView highlightingView) {
    this.rootView = rootView;
    this.dialogToolTipView = dialogToolTipView;
    this.highlightingView = highlightingView;
  }

  @NonNull
  public HighlightingView getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree by delegating with no parent and attachToParent false, so the inflated
   * root receives no layout parameters from a parent.
   */
  @NonNull
  public static TooltipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself. parent must be non-null when attachToParent is
   * true, since addView is then called on it.
   */
  @NonNull
  public static TooltipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tooltip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // even when the dialog view is present.
      HighlightingView highlightingView = (HighlightingView) rootView;

      id = R.id.dialogToolTipView;
      ToolTipDialogView dialogToolTipView = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolTipView == null) {
        break missingId;
      }

      return new TooltipDialogBinding((HighlightingView) rootView, dialogToolTipView,
          highlightingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
