/*
 * Models the outcome of loading ad details: loading, unavailable, missing ad, an error with an
 * optional message, or loaded details.
 */
package com.ebay.app.domain.vip.ui.views

import app.ad.details.AdDetails2

sealed class AdDetailsState {
    data object Loading : AdDetailsState()
    data object NoAvailable : AdDetailsState()
    data object NonExistentAd : AdDetailsState()
    class ErrorState(val message: String? = null) : AdDetailsState()
    class LoadedState(val adDetails: AdDetails2) : AdDetailsState()
}
