package app.search.repository

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.search.models.SearchParameters

interface AdsDeliveryListener {
    /**
     * Called when a list of ads is delivered.
     *
     * @param adList The delivered list of ads
     * @param searchParameters The search parameters used to get the delivered list of ads
     * @param adjustedStartingPosition The adjusted starting position of the delivered ads
     */
    fun onAdsDelivered(
        adList: MutableList<Ad>,
        searchParameters: SearchParameters,
        adjustedStartingPosition: Int
    )
}
