package com.ebay.app.sponsoredAd.config

import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement

/**
 * The placements where native sponsored ads may be shown.
 */
class NativeAdsConfig(private val placements: Set<SponsoredAdPlacement> = emptySet()) {
    fun isEnabledFor(placement: SponsoredAdPlacement) = placement in placements
}
