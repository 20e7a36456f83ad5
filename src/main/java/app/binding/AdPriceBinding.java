/*
 * Finds the views of the ad price layout and hands them out as typed fields. inflate adds the
 * layout's views straight into the given parent and then runs bind on that parent, so the parent
 * itself becomes the binding's root. bind looks up each required view by id in a fixed order. It
 * builds the binding from all nine views, or throws a NullPointerException naming the first id it
 * could not find. Instances come only from bind, since the constructor is private.
 */
package app.binding;

import android.view.LayoutInflater;

import com.velderex.uicomponents.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for the ad price view layout.
 */
public final class AdPriceBinding {
  /**
   * The view the lookups ran against; after inflate this is the parent that received the layout's
   * views.
   */
  @androidx.annotation.NonNull
  private final android.view.View rootView;

  @androidx.annotation.NonNull
  public final android.widget.TextView adPriceCurrencySymbol;

  @androidx.annotation.NonNull
  public final android.widget.TextView adPriceDropAsterisk;

  /**
   * Looked up under the id adPriceRoot, not under a name matching the field.
   */
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout priceRoot;

  @androidx.annotation.NonNull
  public final android.widget.TextView adPriceSecondaryValue;

  @androidx.annotation.NonNull
  public final android.widget.TextView adPriceShippingPrice;

  /**
   * Looked up under the id adPriceStrikeThroughContainer.
   */
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout strikeThroughContainer;

  @androidx.annotation.NonNull
  public final android.widget.TextView strikeThroughCurrencySymbol;

  @androidx.annotation.NonNull
  public final android.widget.TextView strikeThroughValue;

  @androidx.annotation.NonNull
  public final android.widget.TextView adPriceValue;

  private AdPriceBinding(@androidx.annotation.NonNull android.view.View rootView,
      @androidx.annotation.NonNull android.widget.TextView adPriceCurrencySymbol,
      @androidx.annotation.NonNull android.widget.TextView adPriceDropAsterisk,
      @androidx.annotation.NonNull android.widget.LinearLayout priceRoot,
      @androidx.annotation.NonNull android.widget.TextView adPriceSecondaryValue,
      @androidx.annotation.NonNull android.widget.TextView adPriceShippingPrice,
      @androidx.annotation.NonNull android.widget.LinearLayout strikeThroughContainer,
      @androidx.annotation.NonNull android.widget.TextView strikeThroughCurrencySymbol,
      @androidx.annotation.NonNull android.widget.TextView strikeThroughValue,
      @androidx.annotation.NonNull android.widget.TextView adPriceValue) {
    this.rootView = rootView;
    this.adPriceCurrencySymbol = adPriceCurrencySymbol;
    this.adPriceDropAsterisk = adPriceDropAsterisk;
    this.priceRoot = priceRoot;
    this.adPriceSecondaryValue = adPriceSecondaryValue;
    this.adPriceShippingPrice = adPriceShippingPrice;
    this.strikeThroughContainer = strikeThroughContainer;
    this.strikeThroughCurrencySymbol = strikeThroughCurrencySymbol;
    this.strikeThroughValue = strikeThroughValue;
    this.adPriceValue = adPriceValue;
  }

  @androidx.annotation.NonNull
  public static AdPriceBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.NonNull android.view.ViewGroup parent) {
    // The NonNull annotation is not checked at run time, so a null parent is rejected here with
    // the message "parent". Without a parent there is nothing to attach the views to or to bind
    // against.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, and its return value is not
    // needed because bind works on parent itself.
    inflater.inflate(R.layout.gumtree_ad_price_view, parent);
    return bind(parent);
  }

  @androidx.annotation.NonNull
  public static AdPriceBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, so the first absent view is the one reported. If
    // adPriceDropAsterisk and adPriceValue are both absent, the block is left at the second lookup
    // and only adPriceDropAsterisk is named.
    missingId: {
      android.widget.TextView adPriceCurrencySymbol;
      id = R.id.adPriceCurrencySymbol;
      // findChildViewById searches below rootView and returns null when the id is not found, and
      // that null is the only signal used for a missing view.
      adPriceCurrencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (adPriceCurrencySymbol == null) {
        break missingId;
      }

      android.widget.TextView adPriceDropAsterisk;
      id = R.id.adPriceDropAsterisk;
      adPriceDropAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (adPriceDropAsterisk == null) {
        break missingId;
      }

      android.widget.LinearLayout priceRoot;
      id = R.id.adPriceRoot;
      priceRoot = ViewBindings.findChildViewById(rootView, id);
      if (priceRoot == null) {
        break missingId;
      }

      android.widget.TextView adPriceSecondaryValue;
      id = R.id.adPriceSecondaryValue;
      adPriceSecondaryValue = ViewBindings.findChildViewById(rootView, id);
      if (adPriceSecondaryValue == null) {
        break missingId;
      }

      android.widget.TextView adPriceShippingPrice;
      id = R.id.adPriceShippingPrice;
      adPriceShippingPrice = ViewBindings.findChildViewById(rootView, id);
      if (adPriceShippingPrice == null) {
        break missingId;
      }

      android.widget.LinearLayout strikeThroughContainer;
      id = R.id.adPriceStrikeThroughContainer;
      strikeThroughContainer = ViewBindings.findChildViewById(rootView, id);
      if (strikeThroughContainer == null) {
        break missingId;
      }

      android.widget.TextView strikeThroughCurrencySymbol;
      id = R.id.adPriceStrikeThroughCurrencySymbol;
      strikeThroughCurrencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (strikeThroughCurrencySymbol == null) {
        break missingId;
      }

      android.widget.TextView strikeThroughValue;
      id = R.id.adPriceStrikeThroughValue;
      strikeThroughValue = ViewBindings.findChildViewById(rootView, id);
      if (strikeThroughValue == null) {
        break missingId;
      }

      android.widget.TextView adPriceValue;
      id = R.id.adPriceValue;
      adPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (adPriceValue == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views, so every NonNull field is filled.
      return new AdPriceBinding(rootView, adPriceCurrencySymbol, adPriceDropAsterisk, priceRoot, adPriceSecondaryValue, adPriceShippingPrice, strikeThroughContainer, strikeThroughCurrencySymbol, strikeThroughValue, adPriceValue);
    }
    // getResourceName turns the numeric id into its full resource name for the message; this runs
    // only after a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
