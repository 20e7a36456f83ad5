/*
 * Gives typed access to the views of the vip_detail_header layout. The inflate methods create the
 * layout, add it to a parent only on request, and pass the root to bind. bind looks up each of the
 * eight required children by id and builds the instance only when every lookup succeeds. A missing
 * child makes bind throw NullPointerException naming that id, so the layout and these fields must
 * change together. The binding holds no other state, and its fields are fixed once built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.domain.vip.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code vip_detail_header}
 */
public final class VipDetailHeaderBinding {
  /**
   * The inflated root itself, kept private and handed out through getRoot; bind fills it by
   * casting the given view to LinearLayout.
   */
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * This and the other public view fields are set once by the private constructor. Only bind calls
   * that constructor, and bind never passes it null.
   */
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout vipMainHeaderView;

  @androidx.annotation.NonNull
  public final android.widget.TextView vipAdLabel;

  @androidx.annotation.NonNull
  public final com.velderex.uicomponents.views.AdPriceView vipAdPriceMainView;

  @androidx.annotation.NonNull
  public final android.widget.TextView vipAdTitle;

  @androidx.annotation.NonNull
  public final com.velderex.uicomponents.views.AdFeatureBulletPoints vipAdFeatureBulletPoints;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout vipAdAddressRoot;

  @androidx.annotation.NonNull
  public final android.widget.TextView vipAdAddress;

  @androidx.annotation.NonNull
  public final android.widget.ImageView vipPaypalLinkedLogo;

  private VipDetailHeaderBinding(
      @androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.LinearLayout vipMainHeaderView,
      @androidx.annotation.NonNull android.widget.TextView vipAdLabel,
      @androidx.annotation.NonNull com.velderex.uicomponents.views.AdPriceView vipAdPriceMainView,
      @androidx.annotation.NonNull android.widget.TextView vipAdTitle,
      @androidx.annotation.NonNull com.velderex.uicomponents.views.AdFeatureBulletPoints vipAdFeatureBulletPoints,
      @androidx.annotation.NonNull android.widget.LinearLayout vipAdAddressRoot,
      @androidx.annotation.NonNull android.widget.TextView vipAdAddress,
      @androidx.annotation.NonNull android.widget.ImageView vipPaypalLinkedLogo) {
    this.rootView = rootView;
    this.vipMainHeaderView = vipMainHeaderView;
    this.vipAdLabel = vipAdLabel;
    this.vipAdPriceMainView = vipAdPriceMainView;
    this.vipAdTitle = vipAdTitle;
    this.vipAdFeatureBulletPoints = vipAdFeatureBulletPoints;
    this.vipAdAddressRoot = vipAdAddressRoot;
    this.vipAdAddress = vipAdAddress;
    this.vipPaypalLinkedLogo = vipPaypalLinkedLogo;
  }

  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static VipDetailHeaderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // parameters, so the caller must supply them when adding the view.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static VipDetailHeaderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // parameters and the next line adds the view. If attachToParent is true and parent is null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.vip_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static VipDetailHeaderBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Each lookup sets id before searching. A break out of this labelled block therefore leaves id
    // holding the first missing view in the order below, and control falls through to the throw.
    missingId: {
      id = R.id.vip_main_header_view;
      android.widget.LinearLayout vipMainHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (vipMainHeaderView == null) {
        break missingId;
      }

      id = R.id.vip_ad_label;
      android.widget.TextView vipAdLabel = ViewBindings.findChildViewById(rootView, id);
      if (vipAdLabel == null) {
        break missingId;
      }

      id = R.id.vip_ad_price_main_view;
      com.velderex.uicomponents.views.AdPriceView vipAdPriceMainView = ViewBindings.findChildViewById(rootView, id);
      if (vipAdPriceMainView == null) {
        break missingId;
      }

      id = R.id.vip_ad_title;
      android.widget.TextView vipAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipAdTitle == null) {
        break missingId;
      }

      id = R.id.vip_ad_feature_bullet_points;
      com.velderex.uicomponents.views.AdFeatureBulletPoints vipAdFeatureBulletPoints = ViewBindings.findChildViewById(rootView, id);
      if (vipAdFeatureBulletPoints == null) {
        break missingId;
      }

      id = R.id.vip_ad_address_root;
      android.widget.LinearLayout vipAdAddressRoot = ViewBindings.findChildViewById(rootView, id);
      if (vipAdAddressRoot == null) {
        break missingId;
      }

      id = R.id.vip_ad_address;
      android.widget.TextView vipAdAddress = ViewBindings.findChildViewById(rootView, id);
      if (vipAdAddress == null) {
        break missingId;
      }

      id = R.id.vip_paypal_linked_logo;
      android.widget.ImageView vipPaypalLinkedLogo = ViewBindings.findChildViewById(rootView, id);
      if (vipPaypalLinkedLogo == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view. The cast assumes the layout's root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new VipDetailHeaderBinding((android.widget.LinearLayout) rootView, vipMainHeaderView, vipAdLabel, vipAdPriceMainView, vipAdTitle, vipAdFeatureBulletPoints, vipAdAddressRoot, vipAdAddress, vipPaypalLinkedLogo);
    }
    // getResourceName gives the full name in package:type/entry form, so a layout lacking
    // vip_ad_title yields a message ending in id/vip_ad_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
