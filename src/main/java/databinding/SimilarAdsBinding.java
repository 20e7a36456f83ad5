/*
 * Gives typed access to the vip_detail_similar_ads layout, a FrameLayout root wrapping one
 * similar-ads custom view. inflate creates the layout and bind fetches that single child, throwing
 * if it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.domain.vip.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code vip_detail_similar_ads}
 */
public final class SimilarAdsBinding {
  @androidx.annotation.NonNull
  private final android.widget.FrameLayout rootView;

  /**
   * Typed as the custom view class, so the generic lookup result is assigned without an explicit
   * cast, and a view of another class at this id fails with ClassCastException.
   */
  @androidx.annotation.NonNull
  public final com.velderex.similarads.ui.view.SimilarAdsView similarAdsView;

  private SimilarAdsBinding(
      @androidx.annotation.NonNull android.widget.FrameLayout rootView,
      @androidx.annotation.NonNull com.velderex.similarads.ui.view.SimilarAdsView similarAdsView) {
    this.rootView = rootView;
    this.similarAdsView = similarAdsView;
  }

  @androidx.annotation.NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SimilarAdsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SimilarAdsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vip_detail_similar_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SimilarAdsBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Only one id is checked, so a failure here always names similar_ads_view.
    missingId: {
      id = R.id.similar_ads_view;
      com.velderex.similarads.ui.view.SimilarAdsView similarAdsView = ViewBindings.findChildViewById(rootView, id);
      if (similarAdsView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a root of another class throws
      // ClassCastException.
      return new SimilarAdsBinding((android.widget.FrameLayout) rootView, similarAdsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
