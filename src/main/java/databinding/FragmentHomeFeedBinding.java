/*
 * Gives typed access to the views of the fragment_home_feed layout. Each inflate overload creates
 * the layout and passes its root to bind, which looks up four children in a fixed order and stops
 * at the first one absent. The error-state child is wrapped in its own HomeFeedErrorStateBinding,
 * so its inner views are checked in the same call. Instances come only from bind, so each child
 * field is set once and is non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.domain.homepagefeed.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code fragment_home_feed}
 */
public final class FragmentHomeFeedBinding {
  @androidx.annotation.NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

  @androidx.annotation.NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @androidx.annotation.NonNull
  public final databinding.HomeFeedErrorStateBinding errorState;

  @androidx.annotation.NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton postAdFab;

  private FragmentHomeFeedBinding(
      @androidx.annotation.NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView,
      @androidx.annotation.NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
      @androidx.annotation.NonNull databinding.HomeFeedErrorStateBinding errorState,
      @androidx.annotation.NonNull com.google.android.material.floatingactionbutton.FloatingActionButton postAdFab) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
    this.errorState = errorState;
    this.postAdFab = postAdFab;
  }

  @androidx.annotation.NonNull
  public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentHomeFeedBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout parameters, then attaches
   * by hand when asked; attachToParent true needs a non-null parent.
   */
  @androidx.annotation.NonNull
  public static FragmentHomeFeedBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentHomeFeedBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Each failed lookup breaks to one shared error path, and id is set before each lookup so it
    // still names the absent view. Example: swipe_refresh is found but recycler_view is not, so id
    // is R.id.recycler_view at the break and the later lookups are skipped.
    missingId: {
      id = R.id.swipe_refresh;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.error_state;
      View errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }
      // A view missing inside the error state throws from the nested bind, and the message names
      // that inner id rather than error_state.
      databinding.HomeFeedErrorStateBinding binding_errorState = databinding.HomeFeedErrorStateBinding.bind(errorState);

      id = R.id.post_ad_fab;
      com.google.android.material.floatingactionbutton.FloatingActionButton postAdFab = ViewBindings.findChildViewById(rootView, id);
      if (postAdFab == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other root class throws
      // ClassCastException.
      return new FragmentHomeFeedBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView, swipeRefresh, recyclerView, binding_errorState, postAdFab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
