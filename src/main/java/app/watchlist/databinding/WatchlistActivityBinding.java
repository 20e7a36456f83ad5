/*
 * Binding holder for the watchlist_activity layout, whose root is a FrameLayout. inflate creates
 * that layout and hands it to bind. bind looks up each required child by id in a fixed order and
 * stops at the first one not found. Otherwise it builds the holder, wrapping the empty-state child
 * in its own NoAdsViewBinding. The root is stored twice, as rootView and as watchlistContainer.
 */
package app.watchlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ebay.app.domain.watchlist.R;
import com.google.android.material.appbar.AppBarLayout;
import com.velderex.uicomponents.views.GumtreeToolbar;

public final class WatchlistActivityBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout sponsoredAdContainer;

  /**
   * Nested binding built from the child with id watchlistEmpty, so that view's own children are
   * reached through this object rather than through a raw View.
   */
  @NonNull
  public final NoAdsViewBinding watchlistEmpty;

  @NonNull
  public final RecyclerView watchlistRecyclerView;

  /**
   * Same object as the root; bind casts the root itself rather than looking up an id.
   */
  @NonNull
  public final FrameLayout watchlistContainer;

  @NonNull
  public final FragmentContainerView watchlistStickyBannerBottom;

  @NonNull
  public final SwipeRefreshLayout watchlistSwipeRefresh;

  /**
   * Toolbar view from the shared UI components package; it is resolved like every other child, so
   * the layout must contain it.
   */
  @NonNull
  public final GumtreeToolbar watchlistToolbar;

  private WatchlistActivityBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout sponsoredAdContainer,
      @NonNull NoAdsViewBinding watchlistEmpty, @NonNull RecyclerView watchlistRecyclerView,
      @NonNull FrameLayout watchlistContainer,
      @NonNull FragmentContainerView watchlistStickyBannerBottom,
      @NonNull SwipeRefreshLayout watchlistSwipeRefresh, @NonNull GumtreeToolbar watchlistToolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.sponsoredAdContainer = sponsoredAdContainer;
    this.watchlistEmpty = watchlistEmpty;
    this.watchlistRecyclerView = watchlistRecyclerView;
    this.watchlistContainer = watchlistContainer;
    this.watchlistStickyBannerBottom = watchlistStickyBannerBottom;
    this.watchlistSwipeRefresh = watchlistSwipeRefresh;
    this.watchlistToolbar = watchlistToolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchlistActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.sponsored_ad_container;
      LinearLayout sponsoredAdContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sponsoredAdContainer == null) {
        break missingId;
      }

      id = R.id.watchlistEmpty;
      View watchlistEmpty = ViewBindings.findChildViewById(rootView, id);
      if (watchlistEmpty == null) {
        break missingId;
      }
      // NoAdsViewBinding.bind throws its own NullPointerException when one of its three children
      // is absent, so that message names the inner id rather than watchlistEmpty.
      NoAdsViewBinding binding_watchlistEmpty = NoAdsViewBinding.bind(watchlistEmpty);

      id = R.id.watchlistRecyclerView;
      RecyclerView watchlistRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (watchlistRecyclerView == null) {
        break missingId;
      }

      // There is no lookup here, so no id check. The cast throws ClassCastException at this point
      // if the root is not a FrameLayout, even though every earlier lookup has succeeded.
      FrameLayout watchlistContainer = (FrameLayout) rootView;

      id = R.id.watchlistStickyBannerBottom;
      FragmentContainerView watchlistStickyBannerBottom =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (watchlistStickyBannerBottom == null) {
        break missingId;
      }

      id = R.id.watchlistSwipeRefresh;
      SwipeRefreshLayout watchlistSwipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (watchlistSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.watchlist_toolbar;
      GumtreeToolbar watchlistToolbar = (GumtreeToolbar) ViewBindings.findChildViewById(rootView, id);
      if (watchlistToolbar == null) {
        break missingId;
      }

      return new WatchlistActivityBinding((FrameLayout) rootView, appBarLayout, sponsoredAdContainer,
          binding_watchlistEmpty, watchlistRecyclerView, watchlistContainer,
          watchlistStickyBannerBottom, watchlistSwipeRefresh, watchlistToolbar);
    }
    // Reached only through a break. id still holds the last id assigned, which is the one whose
    // lookup returned null. For example, if sponsored_ad_container is absent, the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates without a parent, so the root's layout parameters from the XML are not resolved
   * against any container.
   */
  @NonNull
  public static WatchlistActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false and adds the view afterwards when asked. A null
   * parent with attachToParent true therefore fails at addView with NullPointerException. Because
   * the result goes through bind, the same child checks run on every inflate.
   */
  @NonNull
  public static WatchlistActivityBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.watchlist_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
