package listingevents

import com.ebay.app.quaveRia.models.PurchasableListingType

/** Posted when the user picks another listing type for the ad with the given id. */
class ListingTypeChangedEvent2(val listingType: PurchasableListingType?, val adId: String?)
