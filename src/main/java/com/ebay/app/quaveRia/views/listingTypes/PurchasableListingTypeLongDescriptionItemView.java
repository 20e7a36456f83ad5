/*
 * Shows a single long-description string as one row, inflated from its own layout.
 */
package com.ebay.app.quaveRia.views.listingTypes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;

public class PurchasableListingTypeLongDescriptionItemView extends LinearLayout {

    public TextView descriptionView;
    public String description;

    public PurchasableListingTypeLongDescriptionItemView(Context context) {
        this(context, null);
    }

    public PurchasableListingTypeLongDescriptionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableListingTypeLongDescriptionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated layout becomes a child of this view, and
        // rootView is this view itself.
        View rootView = inflater.inflate(R.layout.promote_listing_type_review_long_description, this, true);
        descriptionView = rootView.findViewById(R.id.long_description_entry);
    }

    public void setDescription(String description) {
        // The raw string is kept in the public field as well as shown in the text view.
        this.description = description;
        descriptionView.setText(description);
    }
}
