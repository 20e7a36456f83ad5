/*
 * Gson model of the device data sent with a checkout, holding one correlation id; equality and
 * hashing depend on that id alone.
 */
package payment.checkout

import com.google.gson.annotations.SerializedName

/**
 * Device data sent with a checkout request.
 */
class DeviceData {
    @SerializedName("correlation_id")
    private var correlationId: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is DeviceData) {
            return correlationId == other.correlationId
        }
        return false
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, which matches equals treating two null ids as equal.
        return correlationId?.hashCode() ?: 0
    }


    override fun toString(): String {
        return "BraintreeDeviceData(correlation_id=$correlationId)"
    }
}
