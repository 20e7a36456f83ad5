// Stand-in for the unserved Adyen Checkout SDK: one payment method offered by the /paymentMethods response (type and display name).
package com.adyen.checkout.components.core

import com.adyen.checkout.core.internal.data.model.ModelObject
import org.json.JSONObject

/**
 * Only type and name are kept, while the SDK's PaymentMethod also carries brands, issuers and
 * more.
 */
data class PaymentMethod(
    var type: String? = null,
    var name: String? = null,
) : ModelObject() {

    companion object {
        @JvmField
        val SERIALIZER: Serializer<PaymentMethod> = object : Serializer<PaymentMethod> {
            override fun serialize(modelObject: PaymentMethod): JSONObject = JSONObject().apply {
                putOpt("type", modelObject.type)
                putOpt("name", modelObject.name)
            }

            override fun deserialize(jsonObject: JSONObject): PaymentMethod = PaymentMethod(
                type = jsonObject.optString("type").takeIf { jsonObject.has("type") && !jsonObject.isNull("type") },
                name = jsonObject.optString("name").takeIf { jsonObject.has("name") && !jsonObject.isNull("name") },
            )
        }
    }
}
