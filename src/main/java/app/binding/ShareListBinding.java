/*
 * Binds the share list layout, a LinearLayout root with a title and a RecyclerView. inflate builds
 * the layout detached, adds it to parent only when attachToParent is true, and hands the new root
 * to bind. bind looks up the list and then the title, and throws a NullPointerException naming the
 * first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velderex.uicomponents.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for the share list fragment layout.
 */
public final class ShareListBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView shareList;

  @androidx.annotation.NonNull
  public final android.widget.TextView shareTitle;

  private ShareListBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView shareList,
      @androidx.annotation.NonNull android.widget.TextView shareTitle) {
    this.rootView = rootView;
    this.shareList = shareList;
    this.shareTitle = shareTitle;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ShareListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false limits parent to supplying layout parameters. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.gumtree_share_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ShareListBinding bind(@androidx.annotation.NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.shareList;
      androidx.recyclerview.widget.RecyclerView shareList = ViewBindings.findChildViewById(rootView, id);
      if (shareList == null) {
        break missingId;
      }

      id = R.id.shareTitle;
      android.widget.TextView shareTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareTitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or the cast throws ClassCastException after both lookups
      // succeed.
      return new ShareListBinding((android.widget.LinearLayout) rootView, shareList, shareTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
