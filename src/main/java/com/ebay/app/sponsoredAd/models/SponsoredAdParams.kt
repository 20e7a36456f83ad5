package com.ebay.app.sponsoredAd.models

import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement

/**
 * What a sponsored-ad request is for: the placement on the page.
 */
data class SponsoredAdParams(val placement: SponsoredAdPlacement)
