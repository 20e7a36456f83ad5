/*
 * Gson model of a checkout validation error that pairs a description with optional ErrorDetails.
 * Both default to null, so an empty instance can be built.
 */
package payment.checkout

import com.google.gson.annotations.SerializedName

/**
 * Payment error model used for Checkout validation.
 */
class PaymentError(
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("errorDetails")
        val errorDetails: ErrorDetails? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentError) return false
        if (description != other.description) return false
        // Delegates to ErrorDetails.equals, so nested details compare by their type, code and
        // message rather than by identity.
        if (errorDetails != other.errorDetails) return false

        return true
    }

    override fun hashCode(): Int {
        var result = description?.hashCode() ?: 0
        result = 31 * result + (errorDetails?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PaymentCheckoutError(description=$description, errorDetails=$errorDetails)"
    }
}
