/*
 * Previous ad price, both as a raw Double and a preformatted string.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class PriceDropDto(
    @SerializedName("previousAmount") val previousAmount: Double? = null,
    @SerializedName("formattedPrevious") val formattedPrevious: String? = null,
)
