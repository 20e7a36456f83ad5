/*
 * Carries a price type and an optional amount for serialization; BigDecimal keeps the amount's
 * decimal digits exact.
 */
package postad

import java.math.BigDecimal
import com.google.gson.annotations.SerializedName

data class PriceValue(
    @SerializedName("priceType")
    val priceType: String,
    @SerializedName("amount")
    val amount: BigDecimal?,
)
