/*
 * Holds direct references to each view of the watchlist ad row layout, so callers reach them
 * without repeated lookups. The root is a FrameLayout, and the feature banner is wrapped in its
 * own nested binding. Instances come only from inflate or bind. inflate builds the layout and
 * hands its root to bind. bind looks up every required child by id and fails with the missing
 * view's resource name if any is absent.
 */
package com.ebay.app.domain.watchlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.domain.watchlist.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code watchlist_ad_holder}
 */
public final class WatchlistAdHolderBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it as the FrameLayout that bind
   * casts the root to.
   */
  @androidx.annotation.NonNull
  private final android.widget.FrameLayout rootView;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout rootContainer;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout watchlistAdHolderContainer;

  @androidx.annotation.NonNull
  public final android.widget.ImageView watchlistAdImage;

  @androidx.annotation.NonNull
  public final android.widget.TextView watchlistAdTypeLabel;

  @androidx.annotation.NonNull
  public final android.widget.TextView watchlistAdTitle;

  @androidx.annotation.NonNull
  public final com.velderex.uicomponents.views.AdPriceView watchlistAdPriceMainView;

  @androidx.annotation.NonNull
  public final android.widget.TextView watchlistAdAttributes;

  @androidx.annotation.NonNull
  public final android.widget.TextView watchlistAdCity;

  @androidx.annotation.NonNull
  public final android.widget.TextView watchlistPostDate;

  @androidx.annotation.NonNull
  public final android.widget.ImageView watchlistTopAdArrow;

  /**
   * Holds the nested binding of the included banner layout rather than a plain view, so the
   * banner's own children are reached through it.
   */
  @androidx.annotation.NonNull
  public final app.binding.FeatureBannerBinding watchlistFeatureBanner;

  @androidx.annotation.NonNull
  public final com.velderex.uicomponents.views.AdFeatureBulletPoints watchlistAdFeatureBulletPoints;

  @androidx.annotation.NonNull
  public final android.widget.ImageView watchlistAdShare;

  @androidx.annotation.NonNull
  public final android.widget.TextView watchlistAdUnavailable;

  @androidx.annotation.NonNull
  public final android.widget.TextView findSimilarItems;

  /**
   * Private, so every instance is built by bind after each view has been found.
   */
  private WatchlistAdHolderBinding(
      @androidx.annotation.NonNull android.widget.FrameLayout rootView,
      @androidx.annotation.NonNull android.widget.LinearLayout rootContainer,
      @androidx.annotation.NonNull android.widget.LinearLayout watchlistAdHolderContainer,
      @androidx.annotation.NonNull android.widget.ImageView watchlistAdImage,
      @androidx.annotation.NonNull android.widget.TextView watchlistAdTypeLabel,
      @androidx.annotation.NonNull android.widget.TextView watchlistAdTitle,
      @androidx.annotation.NonNull com.velderex.uicomponents.views.AdPriceView watchlistAdPriceMainView,
      @androidx.annotation.NonNull android.widget.TextView watchlistAdAttributes,
      @androidx.annotation.NonNull android.widget.TextView watchlistAdCity,
      @androidx.annotation.NonNull android.widget.TextView watchlistPostDate,
      @androidx.annotation.NonNull android.widget.ImageView watchlistTopAdArrow,
      @androidx.annotation.NonNull app.binding.FeatureBannerBinding watchlistFeatureBanner,
      @androidx.annotation.NonNull com.velderex.uicomponents.views.AdFeatureBulletPoints watchlistAdFeatureBulletPoints,
      @androidx.annotation.NonNull android.widget.ImageView watchlistAdShare,
      @androidx.annotation.NonNull android.widget.TextView watchlistAdUnavailable,
      @androidx.annotation.NonNull android.widget.TextView findSimilarItems) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.watchlistAdHolderContainer = watchlistAdHolderContainer;
    this.watchlistAdImage = watchlistAdImage;
    this.watchlistAdTypeLabel = watchlistAdTypeLabel;
    this.watchlistAdTitle = watchlistAdTitle;
    this.watchlistAdPriceMainView = watchlistAdPriceMainView;
    this.watchlistAdAttributes = watchlistAdAttributes;
    this.watchlistAdCity = watchlistAdCity;
    this.watchlistPostDate = watchlistPostDate;
    this.watchlistTopAdArrow = watchlistTopAdArrow;
    this.watchlistFeatureBanner = watchlistFeatureBanner;
    this.watchlistAdFeatureBulletPoints = watchlistAdFeatureBulletPoints;
    this.watchlistAdShare = watchlistAdShare;
    this.watchlistAdUnavailable = watchlistAdUnavailable;
    this.findSimilarItems = findSimilarItems;
  }

  @androidx.annotation.NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static WatchlistAdHolderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout attributes on the root that need a parent to resolve,
    // such as its size, are dropped.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static WatchlistAdHolderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards still returns the layout's
    // own root, which bind needs. With attachToRoot true the inflater would return the parent
    // instead.
    View root = inflater.inflate(R.layout.watchlist_ad_holder, parent, false);
    // Attaching needs a non-null parent; the view is added as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static WatchlistAdHolderBinding bind(@androidx.annotation.NonNull View rootView) {
    // id is declared outside the block so that, after a break, it still holds the id of the lookup
    // that failed.
    int id;
    // The labeled block lets every failed lookup jump to the single error path below with one
    // break instead of repeating the throw.
    missingId: {
      id = R.id.root_container;
      // Each required view is searched for below the root in a fixed order, and the first one
      // missing ends the lookup.
      android.widget.LinearLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.watchlist_ad_holder_container;
      android.widget.LinearLayout watchlistAdHolderContainer = ViewBindings.findChildViewById(rootView, id);
      if (watchlistAdHolderContainer == null) {
        break missingId;
      }

      id = R.id.watchlist_ad_image;
      android.widget.ImageView watchlistAdImage = ViewBindings.findChildViewById(rootView, id);
      if (watchlistAdImage == null) {
        break missingId;
      }

      id = R.id.watchlist_ad_type_label;
      android.widget.TextView watchlistAdTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (watchlistAdTypeLabel == null) {
        break missingId;
      }

      id = R.id.watchlist_ad_title;
      android.widget.TextView watchlistAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (watchlistAdTitle == null) {
        break missingId;
      }

      id = R.id.watchlist_ad_price_main_view;
      com.velderex.uicomponents.views.AdPriceView watchlistAdPriceMainView = ViewBindings.findChildViewById(rootView, id);
      if (watchlistAdPriceMainView == null) {
        break missingId;
      }

      id = R.id.watchlist_ad_attributes;
      android.widget.TextView watchlistAdAttributes = ViewBindings.findChildViewById(rootView, id);
      if (watchlistAdAttributes == null) {
        break missingId;
      }

      id = R.id.watchlist_ad_city;
      android.widget.TextView watchlistAdCity = ViewBindings.findChildViewById(rootView, id);
      if (watchlistAdCity == null) {
        break missingId;
      }

      id = R.id.watchlist_post_date;
      android.widget.TextView watchlistPostDate = ViewBindings.findChildViewById(rootView, id);
      if (watchlistPostDate == null) {
        break missingId;
      }

      id = R.id.watchlist_top_ad_arrow;
      android.widget.ImageView watchlistTopAdArrow = ViewBindings.findChildViewById(rootView, id);
      if (watchlistTopAdArrow == null) {
        break missingId;
      }

      id = R.id.watchlist_feature_banner;
      // The banner is first found as a plain View, because its type comes from the included
      // layout, and is then bound through FeatureBannerBinding.
      View watchlistFeatureBanner = ViewBindings.findChildViewById(rootView, id);
      if (watchlistFeatureBanner == null) {
        break missingId;
      }
      app.binding.FeatureBannerBinding binding_watchlistFeatureBanner = app.binding.FeatureBannerBinding.bind(watchlistFeatureBanner);

      id = R.id.watchlist_ad_feature_bullet_points;
      com.velderex.uicomponents.views.AdFeatureBulletPoints watchlistAdFeatureBulletPoints = ViewBindings.findChildViewById(rootView, id);
      if (watchlistAdFeatureBulletPoints == null) {
        break missingId;
      }

      id = R.id.watchlist_ad_share;
      android.widget.ImageView watchlistAdShare = ViewBindings.findChildViewById(rootView, id);
      if (watchlistAdShare == null) {
        break missingId;
      }

      id = R.id.watchlist_ad_unavailable;
      android.widget.TextView watchlistAdUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (watchlistAdUnavailable == null) {
        break missingId;
      }

      id = R.id.find_similar_items;
      android.widget.TextView findSimilarItems = ViewBindings.findChildViewById(rootView, id);
      if (findSimilarItems == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast to FrameLayout, so a root of
      // any other type fails here with a ClassCastException.
      return new WatchlistAdHolderBinding((android.widget.FrameLayout) rootView, rootContainer, watchlistAdHolderContainer, watchlistAdImage, watchlistAdTypeLabel, watchlistAdTitle, watchlistAdPriceMainView, watchlistAdAttributes, watchlistAdCity, watchlistPostDate, watchlistTopAdArrow, binding_watchlistFeatureBanner, watchlistAdFeatureBulletPoints, watchlistAdShare, watchlistAdUnavailable, findSimilarItems);
    }
    // For example, if watchlist_ad_share is absent, id still holds R.id.watchlist_ad_share, and
    // the message names it in getResourceName's package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
