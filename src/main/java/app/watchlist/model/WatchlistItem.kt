/*
 * Flat record of one watchlisted listing: its identity and link, its heading and price-drop text,
 * its age and shipping, flags for watchlist state and highlighting, optional nested review,
 * location, media, details, highlights and poster data, and a required template.
 */
package app.watchlist.model

import com.ebay.app.domain.watchlist.meteor.domain.ListingTemplate

data class WatchlistItem(
    val id: Long,
    val categoryId: Int?,
    val url: String?,
    val heading: String?,
    val mainHeading: String?,
    val mainHeadingInfo: String?,
    val dropPriceText: String?,
    val description: String?,
    val age: String?,
    val shippingInfo: String?,
    val featured: List<String>,
    val isOnWatchlist: Boolean,
    val isHighlighted: Boolean,
    val review: WatchlistReview?,
    val location: WatchlistLocation?,
    val media: WatchlistMedia?,
    val listingDetails: List<WatchlistDetail>,
    val listingHighlights: WatchlistHighlights?,
    val adPosterData: WatchlistAdPoster?,
    val template: ListingTemplate
)
