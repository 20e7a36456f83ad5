/*
 * Holds fixed title and URL pairs for two sell-your-car offers, each paired with one tracking
 * placement, and exposes them through companion getters. Each pair is built once, when the
 * companion object is initialised. Every call to a getter then returns that same instance. Within
 * each offer, the URLs share host and path and differ only in their query parameters.
 */
package app.helpers

class CarSellOffers {
    /**
     * As a data class, two instances with equal title and url compare equal and have the same hash
     * code.
     */
    data class WebViewInfo(val title: String, val url: String)

    companion object {
        /**
         * The Instant Cash entries, including the Motors HP one below, differ only in
         * utm_campaign.
         */
        private val instantCashTilesManageAds = WebViewInfo("Instant Cash Offer",
            "https://www.cash-offers.example/partner/?utm_source=classifieds&utm_medium=traffic&utm_campaign=android-tiles-manage-ads"
        )
        private val instantCashTilesSyi = WebViewInfo("Instant Cash Offer",
            "https://www.cash-offers.example/partner/?utm_source=classifieds&utm_medium=traffic&utm_campaign=android-tiles-syi"
        )

        /**
         * The three Fast Car entries differ only in utm_source.
         */
        private val fastCarOfferHomepage = WebViewInfo("Fast Car Offer",
            "https://www.classifieds.example/cars/sell-my-car/fast-car-offer?utm_source=motors-homepage&utm_medium=android_app&utm_campaign=fast-car-offer"
        )
        private val fastCarOfferSyi = WebViewInfo("Fast Car Offer",
            "https://www.classifieds.example/cars/sell-my-car/fast-car-offer?utm_source=SYI&utm_medium=android_app&utm_campaign=fast-car-offer"
        )
        private val fastCarOfferManageAds = WebViewInfo("Fast Car Offer",
            "https://www.classifieds.example/cars/sell-my-car/fast-car-offer?utm_source=manage-ads&utm_medium=android_app&utm_campaign=fast-car-offer"
        )

        private val instantCashMotorsHp = WebViewInfo("Instant Cash Offer",
            "https://www.cash-offers.example/partner/?utm_source=classifieds&utm_medium=traffic&utm_campaign=android-motors-hp"
        )

        /**
         * Getters hand out the shared stored objects, and because both fields are val, callers
         * cannot change what they hold.
         */
        fun getFastCarOfferManageAds() = fastCarOfferManageAds
        fun getFastCarOfferHomepage() = fastCarOfferHomepage
        fun getFastCarOfferSyi() = fastCarOfferSyi
        fun getInstantCashTilesSyi() = instantCashTilesSyi
        fun getInstantCashTilesManageAds() = instantCashTilesManageAds
        fun getInstantCashMotorsHp() = instantCashMotorsHp
    }
}
