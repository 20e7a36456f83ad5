package events

import com.ebay.app.quaveRia.models.PurchasableListingType

/** Asks the listing-type list of the ad with the given id to select that listing type. */
class ListingTypeSelectedEvent(val adId: String?, val listingType: PurchasableListingType?)
