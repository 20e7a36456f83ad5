package app.listings.model

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * amount and highestPrice are nullable Doubles. priceType is kept as a raw string, not an enum.
 */
data class RawPapiSearchPrice(
    @field:JsonField
    @field:SerializedName("amount")
    val amount: Double?,
    @field:JsonField
    @field:SerializedName("highestPrice")
    val highestPrice: Double?,
    @field:JsonField
    @field:SerializedName("priceType")
    val priceType: String?
)
