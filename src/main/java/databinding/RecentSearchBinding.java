/*
 * Gives typed access to the recent_search layout: a clear-all text and a container, both under a
 * LinearLayout root. inflate creates the layout and delegates to bind, which checks the two ids in
 * order and throws on the first missing one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code recent_search}
 */
public final class RecentSearchBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView recentSearchClearAll;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout recentSearchContainer;

  private RecentSearchBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.TextView recentSearchClearAll,
      @androidx.annotation.NonNull android.widget.LinearLayout recentSearchContainer) {
    this.rootView = rootView;
    this.recentSearchClearAll = recentSearchClearAll;
    this.recentSearchContainer = recentSearchContainer;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static RecentSearchBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds to parent only when attachToParent is true, so the returned
   * binding's root is always the inflated layout.
   */
  @androidx.annotation.NonNull
  public static RecentSearchBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recent_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static RecentSearchBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // With only two lookups, the error names recent_search_clear_all when it is absent even if
    // recent_search_container is also missing, since the break skips the second search.
    missingId: {
      id = R.id.recent_search_clear_all;
      android.widget.TextView recentSearchClearAll = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchClearAll == null) {
        break missingId;
      }

      id = R.id.recent_search_container;
      android.widget.LinearLayout recentSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchContainer == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; other root types throw ClassCastException.
      return new RecentSearchBinding((android.widget.LinearLayout) rootView, recentSearchClearAll, recentSearchContainer);
    }
    // The message uses the resource name rather than the raw integer, so it names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
