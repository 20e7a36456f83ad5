package app.events

import com.ebay.app.common.models.ad.Ad

/**
 * Posted (sticky) when the ad a deep link points at has been loaded, or has failed to load; the
 * deep-link screen then routes the link or falls back to the home screen.
 */
class DeepLinkAdEvent(val ad: Ad?, private val failed: Boolean) {
    fun hasFailed(): Boolean = failed
}
