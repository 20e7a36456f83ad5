/*
 * Shows one PurchasableListingType option using the same layout as the feature option cell: a
 * title and price, the listing type kept for equality matching, and clicks sent to the inner click
 * container.
 */
package app.purchase.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.quaveRia.models.PurchasableListingType;

public class ListingTypeOptionView extends FrameLayout {
    /**
     * Stays null until setListingType, and matchesListingType returns false while it is.
     */
    private PurchasableListingType listingType;

    private View clickContainer;
    private TextView titleView;
    private TextView priceView;

    public ListingTypeOptionView(Context context) {
        this(context, null);
    }

    public ListingTypeOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListingTypeOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.feature_option_view, this, true);

        // The caption view in the shared layout is never looked up, so it keeps whatever
        // visibility the layout gives it.
        clickContainer = v.findViewById(R.id.feature_option_click_container);
        titleView = clickContainer.findViewById(R.id.feature_option_title);
        priceView = clickContainer.findViewById(R.id.feature_option_price);
    }

    public void select() {
    }

    public boolean matchesListingType(PurchasableListingType listingType) {
        return this.listingType != null && this.listingType.equals(listingType);
    }

    public void deselect() {
    }

    public void setListingType(PurchasableListingType listingType) {
        this.listingType = listingType;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Overridden so the selector's listener lands on the click container, not on this frame.
        clickContainer.setOnClickListener(listener);
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
