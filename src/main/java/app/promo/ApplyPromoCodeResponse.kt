/*
 * Gson-mapped result of applying a promotion code: a status plus discount, subtotal and total
 * amounts.
 */
package app.promo

import com.google.gson.annotations.SerializedName

data class ApplyPromoCodeResponse(
    @SerializedName("discountAmount")
    val discountAmount: Double,
    @SerializedName("status")
    val status: String,
    @SerializedName("subtotalAmount")
    val subtotalAmount: Double,
    @SerializedName("totalAmount")
    val totalAmount: Double
)
