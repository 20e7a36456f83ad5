/*
 * Pairs a listed price as a number with its formatted text; either may be null.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class PriceDrop(
    @SerializedName("originalListedPrice") var originalListedPrice: Double?,
    @SerializedName("formattedListedPrice") var formattedListedPrice: String?
)
