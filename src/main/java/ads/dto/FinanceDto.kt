/*
 * Keeps finance figures as strings exactly as sent in JSON, so no numeric parsing happens here.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class FinanceDto(
        @SerializedName("weeklyPayment") val weeklyPayment: String? = null,
        @SerializedName("interestRate") val interestRate: String? = null,
        @SerializedName("comparisonRate") val comparisonRate: String? = null
)
