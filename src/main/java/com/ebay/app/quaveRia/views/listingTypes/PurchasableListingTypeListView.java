/*
 * Stacks the purchasable listing-type rows for one ad vertically and reports which listing type is
 * ordered. Rows are added with addListingTypeView, and their check changes reach
 * onListingTypeChecked when the list is set as each row's check listener. A check clears other
 * rows whose checked type shares its feature group. The ordered type, taken from the first checked
 * row, then goes to the ListingTypeListener together with the ad id. Between registerEventBus and
 * unregisterEventBus, a ListingTypeSelectedEvent for the same ad selects the matching row from
 * outside.
 */
package com.ebay.app.quaveRia.views.listingTypes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.zentalia.ListingTypeListener;
import app.listingtype.ListingTypeCheckListener;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.quaveRia.models.PurchasableListingType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import events.ListingTypeSelectedEvent;

public class PurchasableListingTypeListView extends LinearLayout implements ListingTypeCheckListener {
    private Ad ad;
    private ListingTypeListener orderChangedListener;
    /**
     * Interactive rows in the order they were added. This order decides which checked row
     * getOrderedListingType returns when several are checked.
     */
    private List<PurchasableListingTypeView> listingTypeViews = new ArrayList<PurchasableListingTypeView>();
    /**
     * Rows added only for display. They take no part in selection, ordering or totals.
     */
    private List<PurchasableListingTypeNonInteractiveView> nonInteractiveViews = new ArrayList<PurchasableListingTypeNonInteractiveView>();

    public PurchasableListingTypeListView(Context context) {
        this(context, null);
    }

    public PurchasableListingTypeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableListingTypeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical orientation makes rows appear top to bottom in the order they are added.
        setOrientation(LinearLayout.VERTICAL);
    }

    // Checks the view showing the given listing type and notifies its listener.
    private void selectListingType(PurchasableListingType type) {
        // Rows are matched with equals on the row's own listing type, not its checked variant.
        // Only the first match is handled because of the break.
        for (PurchasableListingTypeView listingTypeView : listingTypeViews) {
            if (type.equals(listingTypeView.getListingType())) {
                // Only an enabled row gets checked. The checked type is still stored and the
                // listener still notified, so a disabled row reports the type with isChecked
                // false.
                listingTypeView.selectIfEnabled();
                listingTypeView.setCheckedListingType(type);
                listingTypeView.notifyCheckedChanged(type);
                break;
            }
        }
    }

    // The check state of a listing type within the list has changed
    @Override
    public void onListingTypeChecked(PurchasableListingType type, boolean isChecked) {
        // Unchecking skips the feature-group pass but still triggers an order notification.
        if (isChecked) {
            uncheckOtherGroups(type);
        }
        notifyOrderChanged();
    }

    public void addListingTypeView(PurchasableListingTypeView listingTypeView) {
        addView(listingTypeView);
        listingTypeViews.add(listingTypeView);
    }

    public void addNonInteractiveView(PurchasableListingTypeNonInteractiveView view) {
        addView(view);
        nonInteractiveViews.add(view);
    }

    /**
     * Listeners are detached first so removed rows can no longer call back into this list.
     */
    public void clearListingTypeViews() {
        for (PurchasableListingTypeView listingTypeView : listingTypeViews) {
            listingTypeView.setOnInfoClickListener(null);
            listingTypeView.setOnListingTypeCheckedChangedListener(null);
        }
        listingTypeViews.clear();
        // This also removes non-interactive rows from the layout.
        removeAllViews();
    }

    public PurchasableListingTypeView getListingTypeView(int index) {
        return listingTypeViews.get(index);
    }

    // Notify listener(s) that the order of this ad has changed
    public void notifyOrderChanged() {
        if (orderChangedListener != null) {
            // The ad must be set before a registered listener can fire, because its id is read
            // here. The listener receives null when no row is checked.
            orderChangedListener.onListingTypeSelected(ad.getId(), getOrderedListingType());
        }
    }

    public int getListingTypeCount() {
        return listingTypeViews.size();
    }

    public PurchasableListingType getOrderedListingType() {
        // A row that is checked but holds a null checked type is skipped, and the search moves on
        // to later rows.
        for (PurchasableListingTypeView listingTypeView : listingTypeViews) {
            if (listingTypeView.isChecked()) {
                PurchasableListingType listingType = listingTypeView.getCheckedListingType();
                if (listingType != null) {
                    return listingType;
                }
            }
        }

        return null;
    }

    public BigDecimal getTotal() {
        if (getOrderedListingType() != null) {
            return getOrderedListingType().getAmount();
        }
        // With no order the total is zero at the app's price scale; for example, a scale of 2
        // gives 0.00. ROUND_UNNECESSARY cannot throw here because zero has no digits to drop.
        return new BigDecimal(0).setScale(AppFormatUtils.getPriceScale(), BigDecimal.ROUND_UNNECESSARY);
    }

    public void registerEventBus() {
        // The isRegistered guard makes repeated calls harmless, since EventBus rejects registering
        // the same subscriber twice.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    public void uncheckOtherGroups(PurchasableListingType type) {
        for (PurchasableListingTypeView listingTypeView : listingTypeViews) {
            // A row is cleared only if it is checked, holds a non-null checked type other than the
            // given one, and that type's feature group equals the given type's. Example: rows A
            // and B in group G and row C in group H; checking B clears A and leaves C.
            if (listingTypeView.isChecked() && listingTypeView.getCheckedListingType() != null
                    && !type.equals(listingTypeView.getCheckedListingType())
                    && type.getFeatureGroup().equals(listingTypeView.getCheckedListingType().getFeatureGroup())) {
                listingTypeView.clearSelection();
            }
        }
    }

    public void unregisterEventBus() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because selection changes view state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListingTypeSelectedEvent event) {
        Ad currentAd = ad;
        // Events for other ads, or arriving before setAd, are ignored.
        if (currentAd != null && currentAd.getId().equals(event.getAdId())) {
            selectListingType(event.getListingType());
        }
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public void setOnAdOrderListingTypeChangedListener(ListingTypeListener listener) {
        orderChangedListener = listener;
    }
}
