/*
 * Callback that reports a listing type together with its new checked state.
 */
package app.listingtype;

import com.ebay.app.quaveRia.models.PurchasableListingType;

public interface ListingTypeCheckListener {
	void onListingTypeChecked(PurchasableListingType listingType, boolean checked);
}
