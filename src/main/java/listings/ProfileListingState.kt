package listings

import ads4.Ad2
import app.listing.ListingAdResponse
import app.listing.ProfileListing

/**
 * The ads of one seller profile list (active or sold) loaded so far, and how many the server has
 * in total.
 */
data class ProfileListingState(
    val ads: List<Ad2>,
    val totalCount: Long,
) {
    /**
     * This list with the next page appended; a null page leaves it unchanged.
     */
    fun withAds(nextAds: List<Ad2>?): ProfileListingState =
        if (nextAds == null) this else copy(ads = ads + nextAds)
}

fun ListingAdResponse.toProfileListingState(): ProfileListingState = ProfileListingState(
    ads = profileListingList.orEmpty().map { it.toAd2() },
    totalCount = totalCount ?: 0L,
)

/**
 * The former price is only shown when the listing reports a price drop.
 */
private fun ProfileListing.toAd2(): Ad2 = Ad2(
    price = price,
    title = title,
    priceInfo = priceInformation,
    imageUrl = image,
    priceDropFrom = highestPrice?.takeIf { priceDrop == true },
    id = id ?: 0L,
    categoryId = categoryId ?: 0L,
    _shortListed = shortListed == true,
)
