package app.promo

import com.google.gson.annotations.SerializedName as c_2

/**
 * Amounts are Doubles; status stays a raw String, not matched against fixed values here.
 */
data class ApplyPromoCodeResponse(
    @c_2("discountAmount")
    val discountAmount: Double,
    @c_2("status")
    val status: String,
    @c_2("subtotalAmount")
    val subtotalAmount: Double,
    @c_2("totalAmount")
    val totalAmount: Double
)
