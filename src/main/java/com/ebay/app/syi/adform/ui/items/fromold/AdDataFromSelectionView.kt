/*
 * Builds a small serializable record of an ad's selection fields, its price type and ad type, from
 * AdDetails. extractPrice also returns the numeric price amount, and the text-field record reuses
 * it to format its price.
 */
package com.ebay.app.syi.adform.ui.items.fromold

import com.velderex.ads.AdDetails
import com.google.gson.annotations.SerializedName
import pricing.PriceTypeMapper

internal data class AdDataFromSelectionView(
    // selection
    @SerializedName("priceType")
    val priceType: String,
    @SerializedName("adType")
    val adType: String?,
) {
    companion object {
        fun fromAdDetails(adDetails: AdDetails): AdDataFromSelectionView {
            // A price type that maps to null becomes an empty string, while a missing ad type
            // stays null.
            return AdDataFromSelectionView(
                priceType = extractPrice(adDetails).first ?: "",
                adType = adDetails.type,
            )
        }

        fun extractPrice(adDetails: AdDetails): Pair<String?, Double> {
            val priceType: String? = PriceTypeMapper.convertPriceType(adDetails.price?.priceType)
            // A missing or unparsable amount becomes 0.0, so "12.5" yields 12.5 and "abc" yields
            // 0.0.
            val doubleValue = adDetails.price?.amount?.toDoubleOrNull() ?: 0.0
            return Pair(priceType, doubleValue)
        }
    }
}
