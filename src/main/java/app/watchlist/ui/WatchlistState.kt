/*
 * Closed set of states for the watchlist screen, ranging from singletons with no payload to
 * classes that carry ad lists or counts.
 */
package app.watchlist.ui

import com.ebay.app.domain.watchlist.api.WatchlistAd

sealed class WatchlistState {

    class AdsLoaded(val ads: List<WatchlistAd>) : WatchlistState()
    class AdsUpdated(val ads: List<WatchlistAd>) : WatchlistState()
    /**
     * Unlike the other ad lists, entries here may be null.
     */
    class AdsRemoved(val ads: List<WatchlistAd?>) : WatchlistState()
    class ItemsDeleted(val deletionCount: Int) : WatchlistState()
    class AdsRefreshed(val ads: List<WatchlistAd>) : WatchlistState()
    /**
     * Here adId is nullable, unlike the non-null adId in the ActionClick event.
     */
    class AdAction2(
        val actionResource: Int,
        val adId: String?,
        val noImageAd: Boolean,
    ) : WatchlistState()

    object Idle : WatchlistState()
    object Loaded : WatchlistState()
    object Error : WatchlistState()
    object Pending : WatchlistState()
    object Success : WatchlistState()
    object Failure : WatchlistState()
    object Cancelled : WatchlistState()
    object Started : WatchlistState()
    object Stopped : WatchlistState()
    /**
     * pageNumber is private and defaults to 0, so outside code can match the type but cannot read
     * the page.
     */
    class PageChanged(private val pageNumber: Int = 0) : WatchlistState()

    object Timeout : WatchlistState()

    // Never constructed; its accessors always fail.
    class Placeholder protected constructor() : WatchlistState() {
        val count: Int get() = throw NullPointerException()
        val title: String get() = throw NullPointerException()
    }

    object Closed : WatchlistState()
    object Opened : WatchlistState()

    /**
     * Holds the same field as ItemsDeleted but is a separate type, so a `when` can tell the two
     * apart.
     */
    class CountUpdated(val deletionCount: Int) : WatchlistState()
}
