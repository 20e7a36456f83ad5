/*
 * Gives typed access to the tooltip_view layout: two background views and a text under a
 * FrameLayout root. inflate creates the layout and passes it to bind, which checks the three ids
 * in order and throws on the first missing one, naming it by resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code tooltip_view}
 */
public final class TooltipViewBinding {
  @androidx.annotation.NonNull
  private final android.widget.FrameLayout rootView;

  /**
   * Typed as plain View, so any view class placed at this id in the XML binds without a cast
   * failure.
   */
  @androidx.annotation.NonNull
  public final android.view.View tooltipBackground;

  /**
   * Also a plain View; bind treats it exactly like tooltipBackground, and the two differ only by
   * id.
   */
  @androidx.annotation.NonNull
  public final android.view.View tooltipTintedBackground;

  @androidx.annotation.NonNull
  public final android.widget.TextView tooltipText;

  private TooltipViewBinding(
      @androidx.annotation.NonNull android.widget.FrameLayout rootView,
      @androidx.annotation.NonNull android.view.View tooltipBackground,
      @androidx.annotation.NonNull android.view.View tooltipTintedBackground,
      @androidx.annotation.NonNull android.widget.TextView tooltipText) {
    this.rootView = rootView;
    this.tooltipBackground = tooltipBackground;
    this.tooltipTintedBackground = tooltipTintedBackground;
    this.tooltipText = tooltipText;
  }

  @androidx.annotation.NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static TooltipViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TooltipViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tooltip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static TooltipViewBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // id tracks the view being searched, so after a break it points at the missing one; for
    // example, with tooltip_tinted_background absent, id is R.id.tooltip_tinted_background and
    // tooltip_text is never looked up.
    missingId: {
      id = R.id.tooltip_background;
      android.view.View tooltipBackground = ViewBindings.findChildViewById(rootView, id);
      if (tooltipBackground == null) {
        break missingId;
      }

      id = R.id.tooltip_tinted_background;
      android.view.View tooltipTintedBackground = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTintedBackground == null) {
        break missingId;
      }

      id = R.id.tooltip_text;
      android.widget.TextView tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; another root class throws ClassCastException here.
      return new TooltipViewBinding((android.widget.FrameLayout) rootView, tooltipBackground, tooltipTintedBackground, tooltipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
