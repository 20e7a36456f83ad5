/*
 * Binds the feature banner layout, which holds a single text view. inflate places the layout's
 * views into the given parent and then binds the parent, so the banner text view is searched for
 * under that parent. bind throws a NullPointerException naming the id if the view is absent.
 */
package app.binding;

import android.view.LayoutInflater;

import com.velderex.uicomponents.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code feature_banner_ad_holder_layout}
 */
public final class FeatureBannerBinding {
  @androidx.annotation.NonNull
  private final android.view.View rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView featureBanner;

  private FeatureBannerBinding(@androidx.annotation.NonNull android.view.View rootView,
      @androidx.annotation.NonNull android.widget.TextView featureBanner) {
    this.rootView = rootView;
    this.featureBanner = featureBanner;
  }

  @androidx.annotation.NonNull
  public static FeatureBannerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.NonNull android.view.ViewGroup parent) {
    // Rejects a null parent at run time, since the annotation alone does not stop one and the
    // views need a parent to go into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.feature_banner_ad_holder_layout, parent);
    return bind(parent);
  }

  @androidx.annotation.NonNull
  public static FeatureBannerBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      android.widget.TextView featureBanner;
      // The id is feature_banner, written with an underscore unlike the field name.
      id = R.id.feature_banner;
      featureBanner = ViewBindings.findChildViewById(rootView, id);
      if (featureBanner == null) {
        break missingId;
      }

      return new FeatureBannerBinding(rootView, featureBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
