/*
 * Builds a serializable record of an ad's free-text fields from AdDetails, putting empty strings
 * in place of missing title, description or phone. The contact name comes from the caller instead
 * of the ad. The price text depends on the price type that AdDataFromSelectionView.extractPrice
 * maps.
 */
package com.ebay.app.syi.adform.ui.items.fromold

import com.velderex.ads.AdDetails
import com.google.gson.annotations.SerializedName

internal data class AdDataFromTextView(
    // input title
    @SerializedName("title")
    val title: String,
    // description
    @SerializedName("description")
    val description: String,
    // input mobile phone
    @SerializedName("phoneNumber")
    val phoneNumber: String,
    // input contact name
    @SerializedName("contactName")
    val contactName: String,
    // price amount
    @SerializedName("priceValue")
    val priceValue: String
) {
    companion object {
        /**
         * Returns the parsed amount as text only when the mapped price type is non-null, and an
         * empty string otherwise. For example, amount "15" gives "15.0", and a mapped type with no
         * amount gives "0.0".
         */
        private fun AdDetails.formatPrice(): String = AdDataFromSelectionView.extractPrice(this).run {
            first?.let {
                second.toString()
            }
        } ?: ""

        fun fromAdDetails(adDetails: AdDetails, contactName: String): AdDataFromTextView {
            return AdDataFromTextView(
                title = adDetails.title ?: "",
                description = adDetails.description ?: "",
                phoneNumber = adDetails.phone ?: "",
                contactName = contactName,
                priceValue = adDetails.formatPrice(),
            )
        }
    }
}
