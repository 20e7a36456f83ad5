/*
 * Binds a share list item whose root is a LinearLayout holding an icon and a title. There is no
 * inflate here, so callers inflate the item themselves and pass its root to bind. bind returns the
 * binding or throws a NullPointerException naming the first missing child id, checking the icon
 * before the title.
 */
package app.binding;

import com.velderex.uicomponents.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for a share list item layout.
 */
public final class ShareItemBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Always the same object as rootView, since bind fills both from the one root.
   */
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout itemLayout;

  @androidx.annotation.NonNull
  public final android.widget.ImageView shareItemIcon;

  @androidx.annotation.NonNull
  public final android.widget.TextView shareItemTitle;

  private ShareItemBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.LinearLayout itemLayout,
      @androidx.annotation.NonNull android.widget.ImageView shareItemIcon,
      @androidx.annotation.NonNull android.widget.TextView shareItemTitle) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.shareItemIcon = shareItemIcon;
    this.shareItemTitle = shareItemTitle;
  }

  @androidx.annotation.NonNull
  public static ShareItemBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view error. It needs no id lookup because it is
      // the root itself.
      android.widget.LinearLayout itemLayout = (android.widget.LinearLayout) rootView;

      android.widget.ImageView shareItemIcon;
      id = R.id.shareItemIcon;
      shareItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareItemIcon == null) {
        break missingId;
      }

      android.widget.TextView shareItemTitle;
      id = R.id.shareItemTitle;
      shareItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareItemTitle == null) {
        break missingId;
      }

      return new ShareItemBinding((android.widget.LinearLayout) rootView, itemLayout, shareItemIcon, shareItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
