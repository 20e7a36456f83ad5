package app.zentalia;

import com.ebay.app.quaveRia.models.PurchasableListingType;

/**
 * Receives the listing type chosen for the ad with the given ID.
 */
public interface ListingTypeListener {

    /**
     * @param adId The relevant ad's ID
     * @param selectedType The selected listing type
     */
    void onListingTypeSelected(String adId, PurchasableListingType selectedType);
}
