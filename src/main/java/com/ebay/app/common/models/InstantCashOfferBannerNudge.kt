/*
 * AdInterface item that reports the INSTANT_CASH_OFFER_BANNER provider, with empty pause, resume
 * and destroy.
 */
package com.ebay.app.common.models

class InstantCashOfferBannerNudge : AdInterface {
    override fun getAdProvider(): AdInterface.AdProvider = AdInterface.AdProvider.INSTANT_CASH_OFFER_BANNER

    override fun pause() = Unit

    override fun resume() = Unit

    override fun destroy() = Unit
}
