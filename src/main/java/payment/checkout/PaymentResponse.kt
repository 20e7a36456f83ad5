/*
 * Gson model of a checkout validation response holding a payment id and an order id, both nullable
 * and defaulting to null. paymentId is private, so only orderId is readable from outside.
 */
package payment.checkout

import com.google.gson.annotations.SerializedName

/**
 * Payment response model used for Checkout validation.
 */
class PaymentResponse(
        @SerializedName("paymentId")
        private val paymentId: Int? = null,
        @SerializedName("orderId")
        val orderId: Int? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentResponse) return false
        if (paymentId != other.paymentId) return false
        if (orderId != other.orderId) return false

        return true
    }

    override fun hashCode(): Int {
        // Null ids hash as 0, so a response with both ids missing hashes to 31 * 0 + 0 = 0.
        var result = paymentId?.hashCode() ?: 0
        result = 31 * result + (orderId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PaymentCheckoutResponse(paymentId=$paymentId, orderId=$orderId)"
    }
}
