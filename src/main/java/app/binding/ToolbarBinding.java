/*
 * Binds the toolbar layout by inflating it into a parent and finding its single Toolbar there.
 * inflate attaches the views and binds the parent itself, so the toolbar must end up below that
 * parent. Otherwise bind throws a NullPointerException naming the id.
 */
package app.binding;

import android.view.LayoutInflater;

import com.velderex.uicomponents.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code toolbar}
 */
public final class ToolbarBinding {
  @androidx.annotation.NonNull
  private final android.view.View rootView;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.Toolbar toolbarView;

  private ToolbarBinding(@androidx.annotation.NonNull android.view.View rootView,
      @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar toolbarView) {
    this.rootView = rootView;
    this.toolbarView = toolbarView;
  }

  @androidx.annotation.NonNull
  public static ToolbarBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.NonNull android.view.ViewGroup parent) {
    // Checked at run time because the NonNull annotation does not enforce it; the message is
    // "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.toolbar, parent);
    return bind(parent);
  }

  @androidx.annotation.NonNull
  public static ToolbarBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      androidx.appcompat.widget.Toolbar toolbarView;
      // The Toolbar is found under toolbar_actionbar, not under an id named like the field.
      id = R.id.toolbar_actionbar;
      toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      return new ToolbarBinding(rootView, toolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
