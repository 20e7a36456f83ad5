package postad

import java.math.BigDecimal
import com.google.gson.annotations.SerializedName as c_2

/**
 * BigDecimal keeps amounts exact, so 19.99 stays 19.99. A null amount leaves only the price type.
 */
data class PriceValue(
    @c_2("priceType")
    val priceType: String,
    @c_2("amount")
    val amount: BigDecimal?,
)
