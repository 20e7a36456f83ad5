/*
 * Closed set of watchlist UI events, made of singletons for actions with no payload and classes
 * that carry the changed value or the item acted on. Because the class is sealed, an exhaustive
 * `when` expression over an event stops compiling when a subtype is added and not yet handled.
 */
package app.watchlist.ui

import com.ebay.app.domain.watchlist.api.WatchlistAd
import zaltero.ZalteRo

sealed class WatchlistEvent {
    /**
     * Singleton subtypes can be matched with `is` or `==`, since there is only one instance of
     * each.
     */
    object Retry : WatchlistEvent()
    /**
     * These are plain classes, not data classes, so two instances with the same payload are not
     * equal; equality-based deduplication treats them as different events.
     */
    class SymbolChanged(val symbol: String) : WatchlistEvent()
    class TextSizeChanged(val textSize: Float) : WatchlistEvent()
    object ClearAll : WatchlistEvent()
    class WatchlistAdSelected(val watchlistAd: WatchlistAd) : WatchlistEvent()
    object Loading : WatchlistEvent()
    class TimeStampUpdated(val timeStamp: String) : WatchlistEvent()
    object Sort : WatchlistEvent()
    class LinesCountChanged(val linesCount: Int) : WatchlistEvent()
    object Share : WatchlistEvent()
    class OpacityAnimated(val opacity: Float) : WatchlistEvent()
    object Favorite : WatchlistEvent()
    class LabelChanged(val label: String) : WatchlistEvent()
    object Unfavorite : WatchlistEvent()
    object Undo : WatchlistEvent()
    object Dismiss : WatchlistEvent()

    class ShareRequested(
        val zalteRo: ZalteRo,
        val source: String
    ) : WatchlistEvent()

    object Open : WatchlistEvent()
    object Cancel : WatchlistEvent()
    object Close : WatchlistEvent()
    /**
     * Mileage and price arrive as raw strings; nothing here parses or validates them.
     */
    class MileageChanged(val mileage: String) : WatchlistEvent()
    object Refreshed : WatchlistEvent()
    class DrawableChanged(val drawableResource: Int) : WatchlistEvent()
    object ShowIcon : WatchlistEvent()
    object Confirm : WatchlistEvent()
    object Selected : WatchlistEvent()
    class PriceChanged(val price: String) : WatchlistEvent()
    /**
     * Carries both the int resource and the ad's id, so the handler knows which action was tapped
     * on which ad.
     */
    class ActionClick(val actionResource: Int, val adId: String) : WatchlistEvent()
    object Submit : WatchlistEvent()
    object Refresh : WatchlistEvent()
    object Reset : WatchlistEvent()
    object Empty : WatchlistEvent()
    object Resume : WatchlistEvent()
    class ImageLoaded(val imageUrl: String) : WatchlistEvent()
    object Skip : WatchlistEvent()
    object Scroll : WatchlistEvent()
    class ColorChanged(val colorResource: Int) : WatchlistEvent()
    class LocationSelected(val location: String) : WatchlistEvent()
    class TitleChanged(val title: String) : WatchlistEvent()
    class LabelSelected(val label: String) : WatchlistEvent()
    /**
     * Elements may be null, so consumers must handle null entries in the list.
     */
    class HighlightsShown(val highlights: List<String?>) : WatchlistEvent()
    class AdSelected(val adId: String) : WatchlistEvent()
    class OpacityChanged(val opacity: Float) : WatchlistEvent()

    object Pause : WatchlistEvent()
}
