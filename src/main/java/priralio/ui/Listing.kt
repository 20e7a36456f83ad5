package priralio.ui

import com.ebay.app.domain.myads.ui.priralio.adlist.AdStatus

/**
 * One row of the user's ad list: the ad (its id, status, category, location, title, price and
 * picture) or, under the placeholder id, the car-for-sale banner row the paging source puts among
 * the ads.
 */
data class Listing(
    val id: String,
    val adId: String,
    val status: AdStatus,
    val categoryId: Long? = null,
    val locationId: Long? = null,
    val title: String? = null,
    val price: String? = null,
    val imageUrl: String? = null,
) {
    /** Makes the banner row. */
    object carListingPlaceholder {
        fun create(): Listing = Listing(id = PLACEHOLDER_ID, adId = "", status = AdStatus.OTHER_PENDING)
    }

    companion object {
        private const val PLACEHOLDER_ID = "car_listing_placeholder"

        /** The banner row; a listing equal to it is drawn as the banner, not as an ad. */
        fun banner(): Listing = carListingPlaceholder.create()
    }
}
