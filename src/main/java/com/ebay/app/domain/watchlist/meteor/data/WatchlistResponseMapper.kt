/*
 * Converts the deserialized watchlist response into the app's WatchlistData model. mapResponse
 * maps the active and sold listings separately through toListing, which fills defaults for missing
 * flags, counts and lists. toMedia does the same for the media block. Each tab's count comes from
 * its pager total when one is present. The class keeps no state, so its calls can happen in any
 * order.
 */
package com.ebay.app.domain.watchlist.meteor.data

import app.watchlist.model.WatchlistAdPoster
import app.watchlist.model.WatchlistData
import app.watchlist.model.WatchlistDetail
import app.watchlist.model.WatchlistHighlights
import app.watchlist.model.WatchlistImage
import app.watchlist.model.WatchlistItem
import app.watchlist.model.WatchlistLocation
import app.watchlist.model.WatchlistMedia
import app.watchlist.model.WatchlistMediaInfo
import app.watchlist.model.WatchlistReview
import com.ebay.app.domain.watchlist.meteor.domain.ListingTemplate

class WatchlistResponseMapper {

    /**
     * A null tab or a null listings list yields an empty list, never null.
     */
    fun mapResponse(response: WatchlistApiResponse): WatchlistData {
        val activeListings = response.active?.listings
            ?.mapNotNull { it.toListing() }
            .orEmpty()

        val soldListings = response.sold?.listings
            ?.mapNotNull { it.toListing() }
            .orEmpty()

        // Without a pager total, the number of mapped listings is used
        val activeCount = response.active?.pager?.total ?: activeListings.size
        // For example, three listings with one lacking an id and no pager give a count of 2, while
        // a pager total of 40 gives 40 whatever was mapped.
        val soldCount   = response.sold?.pager?.total   ?: soldListings.size

        return WatchlistData(
            activeListings = activeListings,
            soldListings = soldListings,
            activeCount = activeCount,
            soldCount = soldCount,
        )
    }

    /**
     * Returns null only for a missing id, which lets mapNotNull in mapResponse drop the entry;
     * without flags, isOnWatchlist defaults to true and isHighlighted to false.
     */
    private fun WatchlistListingDto.toListing(): WatchlistItem? {
        // Listings without an id are skipped
        val id = this.id ?: return null

        return WatchlistItem(
            id = id,
            categoryId = categoryId,
            url = url,
            heading = heading,
            mainHeading = mainHeading,
            mainHeadingInfo = mainHeadingInfo,
            dropPriceText = dropPriceText,
            description = description,
            age = age,
            shippingInfo = shippingInfo,
            featured = featured.orEmpty(),
            isOnWatchlist = flags?.isOnWatchlist ?: true,
            isHighlighted = flags?.isHighlighted ?: false,
            review = review?.let { WatchlistReview(score = it.score ?: 0, count = it.count ?: 0) },
            location = location?.let { WatchlistLocation(text = it.text, distance = it.distance) },
            media = media.toMedia(),
            listingDetails = listingDetails?.map {
                WatchlistDetail(value = it.value, icon = it.icon)
            }.orEmpty(),
            listingHighlights = listingHighlights?.let {
                WatchlistHighlights(title = it.title, items = it.items.orEmpty())
            },
            adPosterData = adPosterData?.let {
                WatchlistAdPoster(logoUrl = it.logoUrl, slogan = it.slogan)
            },
            template = ListingTemplate.parse(template),
        )
    }

    /**
     * Defined on a nullable receiver so the call site can pass media directly; a null block stays
     * null instead of becoming an empty WatchlistMedia.
     */
    private fun WatchlistMediaDto?.toMedia(): WatchlistMedia? {
        val dto = this ?: return null
        return WatchlistMedia(
            count = dto.count ?: 0,
            images = dto.images?.map {
                WatchlistImage(small = it.small, large = it.large)
            }.orEmpty(),
            mediaInfo = dto.mediaInfo?.map {
                WatchlistMediaInfo(type = it.type, icon = it.icon, small = it.small, large = it.large)
            }.orEmpty(),
        )
    }
}
