/*
 * Carries an ad's price block from JSON, including nested salary and finance objects that Gson
 * builds as their own DTOs when present.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

/**
 * Absent keys stay null, including the amount and isFree.
 */
data class AdPriceDto(
        @SerializedName("isFree") val isFree: Boolean? = null,
        @SerializedName("amount") val amount: Double? = null,
        @SerializedName("currency") val currency: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("priceText") val priceText: String? = null,
        @SerializedName("priceSubText") val priceSubText: String? = null,
        @SerializedName("salary") val salary: SalaryDto? = null,
        @SerializedName("finance") val finance: FinanceDto? = null
)
