package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Keeps the numeric price beside a preformatted string; either may be null.
 */
data class PriceDrop(
    @c_2("originalListedPrice") var originalListedPrice: Double?,
    @c_2("formattedListedPrice") var formattedListedPrice: String?
)
