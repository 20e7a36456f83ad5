// Stand-in for the unserved Adyen Checkout SDK: the parsed /paymentMethods response.
package com.adyen.checkout.components.core

import com.adyen.checkout.core.internal.data.model.ModelObject
import org.json.JSONArray
import org.json.JSONObject

data class PaymentMethodsApiResponse(
    var paymentMethods: List<PaymentMethod>? = null,
) : ModelObject() {

    companion object {
        private const val PAYMENT_METHODS = "paymentMethods"

        @JvmField
        val SERIALIZER: Serializer<PaymentMethodsApiResponse> = object : Serializer<PaymentMethodsApiResponse> {
            override fun serialize(modelObject: PaymentMethodsApiResponse): JSONObject = JSONObject().apply {
                modelObject.paymentMethods?.let { methods ->
                    put(PAYMENT_METHODS, JSONArray().apply { methods.forEach { put(PaymentMethod.SERIALIZER.serialize(it)) } })
                }
            }

            override fun deserialize(jsonObject: JSONObject): PaymentMethodsApiResponse {
                // Only paymentMethods is read, while the SDK's response also carries
                // storedPaymentMethods, which this stub drops.
                val array = jsonObject.optJSONArray(PAYMENT_METHODS)
                    ?: return PaymentMethodsApiResponse(null)
                val methods = (0 until array.length())
                    .mapNotNull { array.optJSONObject(it) }
                    .map(PaymentMethod.SERIALIZER::deserialize)
                return PaymentMethodsApiResponse(methods)
            }
        }
    }
}
