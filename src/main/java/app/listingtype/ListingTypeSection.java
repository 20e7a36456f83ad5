/*
 * Holds the on-screen slot for the listing type list. The constructor inflates the stub if it is
 * still present and finds the layout and scroll view. setListingTypes asks the presenter for a new
 * list view and swaps it in, and the remaining methods act on the current list, with clearListView
 * and detach calling registerEventBus and unregisterEventBus on it.
 */
package app.listingtype;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.zentalia.ListingTypeListener;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.quaveRia.models.PurchasableListingType;
import com.ebay.app.quaveRia.views.listingTypes.PurchasableListingTypeListView;

import java.util.List;

public class ListingTypeSection {

    private PurchasableListingTypeListView listView;
    private LinearLayout layout;
    private ScrollView scrollView;
    private ListingTypePresenter presenter;

    /**
     * After inflation the stub is replaced in the hierarchy, so a later section built on the same
     * container finds no stub and reuses the inflated views.
     */
    public ListingTypeSection(View container, ListingTypePresenter presenter) {
    	ViewStub stub = container.findViewById(R.id.promote_listing_type_container);
    	if (stub != null ){
    		stub.inflate();
    	}
    	layout = container.findViewById(R.id.listing_type_layout);
        scrollView = container.findViewById(R.id.promote_listing_type_container_inflated);
        this.presenter = presenter;
    }

    public void clearListView() {
        if (this.listView != null) {
            this.listView.registerEventBus();
        }
    }

    public void setListingTypes(Ad ad, List<PurchasableListingType> listingType,
                                PurchasableListingType selectedListingType, boolean selected, ListingTypeListener listener) {
        PurchasableListingTypeListView lv = this.presenter.createListView(ad, listingType, selectedListingType, selected, listener);
        this.listView = lv;
        this.layout.removeAllViews();
        this.layout.addView(this.listView);
    }

    public void scrollToBottom() {
        if (this.listView != null) {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    /**
     * The scroll view's layout params must be FrameLayout.LayoutParams or the cast throws; only
     * the bottom margin takes the value, and the other three are reset to zero.
     */
    public void setBottomMargin(int margin) {
        if (scrollView != null) {
            FrameLayout.LayoutParams fabLayoutParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            fabLayoutParams.setMargins(0, 0, 0, margin);
            scrollView.requestLayout();
        }
    }

    public void detach() {
        if (this.listView != null) {
            this.listView.unregisterEventBus();
        }
    }
}
