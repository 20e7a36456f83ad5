package priralio.ui

import app.ads.model.AdListResponse
import com.ebay.app.domain.myads.ui.priralio.adlist.AdStatus

/**
 * The rows of one page of the user's ads. A status the list does not know is shown as pending;
 * ads without an id are left out.
 */
fun toListings(response: AdListResponse): List<Listing> =
    response.ads.orEmpty().mapNotNull { ad ->
        val id = ad.id?.toString() ?: return@mapNotNull null
        Listing(
            id = id,
            adId = id,
            status = AdStatus.entries.firstOrNull { it.name == ad.status?.uppercase() } ?: AdStatus.OTHER_PENDING,
            categoryId = ad.categoryId,
            locationId = ad.locationId,
            title = ad.title,
            price = ad.displayPrice,
            imageUrl = ad.photo,
        )
    }
