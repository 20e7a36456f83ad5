/*
 * Callbacks from ListingTypeOptionSelector: the chosen listing type, or onCancel from its delete
 * button.
 */
package app.purchase.ui;

import com.ebay.app.quaveRia.models.PurchasableListingType;

public interface ListingTypeOptionListener {
    void onListingTypeSelected(PurchasableListingType feature);

    void onCancel();
}
