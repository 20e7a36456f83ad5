package priralio.ui

import com.velderex.ads.AdCategory
import com.velderex.ads.AdDetails
import com.velderex.ads.AdLocation

/** Turns a row of the user's ad list into the ad details the ad actions and tracking take. */
object AdListMapper {
    fun toAdDetails(listing: Listing): AdDetails = AdDetails(
        id = listing.adId,
        status = listing.status.name,
        category = listing.categoryId?.let { AdCategory(id = it.toString()) },
        locations = listing.locationId?.let { listOf(AdLocation(id = it.toString())) },
        locationId = listing.locationId?.toString(),
    )
}
