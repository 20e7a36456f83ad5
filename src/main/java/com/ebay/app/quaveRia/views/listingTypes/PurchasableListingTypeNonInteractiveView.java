/*
 * Displays a listing type read-only: name, price, an optional discount block and a list of
 * long-description rows, with no check state or click handling. Callers push each text in
 * directly. setDescriptionItems builds its rows from the stored listing type, so setListingType
 * must come first. Each description row comes from the given factory.
 */
package com.ebay.app.quaveRia.views.listingTypes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listingtype.ListingTypeViewFactory;

import com.ebay.app.R;
import com.ebay.app.quaveRia.models.PurchasableListingType;

public class PurchasableListingTypeNonInteractiveView extends FrameLayout {
    private View discountContainer;
    private TextView discountPriceView;
    private TextView discountPercentageView;

    private View featureInfoContainer;
    private TextView nameView;
    private TextView rightNameView;
    private TextView priceView;
    private LinearLayout longDescriptionContainer;

    private PurchasableListingType listingType;

    public PurchasableListingTypeNonInteractiveView(Context context) {
        this(context, null);
    }

    public PurchasableListingTypeNonInteractiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableListingTypeNonInteractiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.promote_listing_type_non_interactive_item_view, this, true);

        // Get views from the promote listing type item view.
        featureInfoContainer = rootView.findViewById(R.id.feature_info_container);
        // Name, right-aligned name and price live inside the feature info container, so that
        // container must be found first.
        nameView = featureInfoContainer.findViewById(R.id.feature_name);
        rightNameView = featureInfoContainer.findViewById(R.id.feature_name_right);
        priceView = featureInfoContainer.findViewById(R.id.feature_price);
        longDescriptionContainer = rootView.findViewById(R.id.listing_type_long_description);

        discountContainer = rootView.findViewById(R.id.feature_info_discount);
        // Discount texts are looked up inside the discount container, which show/hide toggles as a
        // whole.
        discountPercentageView = discountContainer.findViewById(R.id.discount_percentage);
        discountPriceView = discountContainer.findViewById(R.id.discount_price);

    }

    public void hideDiscount() {
        discountContainer.setVisibility(GONE);
    }

    public void showDiscount() {
        discountContainer.setVisibility(VISIBLE);
    }

    /**
     * Switches between two layouts: name plus price on the left, or the name alone on the right.
     * setName writes both name views, so switching needs no re-set of the text.
     */
    public void setRightNameShown(boolean shown) {
        if (shown) {
            nameView.setVisibility(GONE);
            priceView.setVisibility(GONE);
            rightNameView.setVisibility(VISIBLE);
        } else {
            nameView.setVisibility(VISIBLE);
            priceView.setVisibility(VISIBLE);
            rightNameView.setVisibility(GONE);
        }
    }

    public PurchasableListingType getListingType() {
        return listingType;
    }

    public void setDescriptionItems(final ListingTypeViewFactory factory) {
        // Without a listing type nothing changes, and any earlier description rows stay.
        if (listingType != null) {
            // Old rows are removed first so repeated calls do not duplicate entries.
            longDescriptionContainer.removeAllViews();
            for (String description : listingType.getLongDescriptionList()) {
                // One factory-made row per description string, added in list order.
                PurchasableListingTypeLongDescriptionItemView longDescriptionItemView = factory.createLongDescriptionView();
                longDescriptionItemView.setDescription(description);
                longDescriptionContainer.addView(longDescriptionItemView);
            }
        }
    }

    public void setDiscountTitle(String discountTitle) {
        discountPercentageView.setText(discountTitle);
    }

    public void setDiscountValue(String discountValue) {
        discountPriceView.setText(discountValue);
    }

    public void setListingType(PurchasableListingType listingType) {
        // Only stores the type. Description rows change only on the next setDescriptionItems call.
        this.listingType = listingType;
    }

    public void setListingTypeLabelColor(int color) {
        // The color goes to both name views so it holds in either layout mode.
        nameView.setTextColor(color);
        rightNameView.setTextColor(color);
    }

    public void setName(String name) {
        nameView.setText(name);
        rightNameView.setText(name);
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }
}
