package listingevents

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.quaveRia.models.PurchasableListingType

/**
 * Sticky event with the listing type now ordered for an ad, so the auto-renew view shows the
 * matching status.
 */
class ListingTypeChangedEvent(val ad: Ad?, val listingType: PurchasableListingType?)
