/*
 * Gson model of the type, code and message inside a payment error. The setters are private, so
 * outside code only reads the fields. Value equality over all three fields lets PaymentError
 * compare its nested details by content.
 */
package payment.checkout

import com.google.gson.annotations.SerializedName

/**
 * The details of a PaymentError
 */
class ErrorDetails {
    @SerializedName("type")
    var type: String? = null
        private set
    @SerializedName("code")
    var code: String? = null
        private set
    @SerializedName("message")
    var message: String? = null
        private set

    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorDetails) return false
        if (type != other.type) return false
        if (code != other.code) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses a 31-multiplier hash over the fields in the same order as equals, with a null field
        // counting as 0.
        var result = type?.hashCode() ?: 0
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PaymentCheckoutErrorDetails(type=$type, code=$code, message=$message)"
    }
}
