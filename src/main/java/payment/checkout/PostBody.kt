/*
 * Gson model of the body posted for a checkout: the features bought, an optional promotion code,
 * the required nonce, optional DeviceData and an optional payment method string. Every field is
 * private, so outside code can only construct it, while Gson reads the fields by reflection.
 * Equality and hashing cover all five fields and rely on the nested types' own equals and
 * hashCode.
 */
package payment.checkout

import com.google.gson.annotations.SerializedName

/**
 * Post body of a checkout request.
 */
class PostBody(
        @SerializedName("features")
        private val features: List<FeatureIdentifier>?,
        @SerializedName("promotionCode")
        private val promotionCode: String?,
        @SerializedName("nonce")
        private val nonce: String,
        @SerializedName("deviceData")
        private val deviceData: DeviceData?,
        @SerializedName("paymentMethod")
        private val paymentMethod: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is PostBody) {
            // List equality compares FeatureIdentifier elements in order, using their value
            // equals.
            if (features != other.features) return false
            if (promotionCode != other.promotionCode) return false
            if (nonce != other.nonce) return false
            if (deviceData != other.deviceData) return false
            if (paymentMethod != other.paymentMethod) return false
            return true

        }
        return false
    }

    override fun hashCode(): Int {
        var result = features?.hashCode() ?: 0
        result = 31 * result + (promotionCode?.hashCode() ?: 0)
        result = 31 * result + nonce.hashCode()
        result = 31 * result + (deviceData?.hashCode() ?: 0)
        result = 31 * result + (paymentMethod?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BraintreeCheckoutPostBody(features=$features, promotionCode=$promotionCode, nonce=$nonce, deviceData=$deviceData, paymentMethod=$paymentMethod)"
    }
}
