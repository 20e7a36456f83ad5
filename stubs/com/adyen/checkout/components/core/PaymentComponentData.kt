// Stand-in for the unserved Adyen Checkout SDK: the data a component submits for the /payments call.
package com.adyen.checkout.components.core

import com.adyen.checkout.core.internal.data.model.ModelObject
import org.json.JSONObject

/**
 * The type parameter is unused and paymentMethod is raw JSON, while the SDK types paymentMethod as
 * PaymentMethodDetailsT and carries more fields, such as shopperReference.
 */
data class PaymentComponentData<PaymentMethodDetailsT>(
    var paymentMethod: JSONObject? = null,
    var amount: Amount? = null,
    var storePaymentMethod: Boolean? = null,
) : ModelObject() {

    companion object {
        @JvmField
        val SERIALIZER: Serializer<PaymentComponentData<*>> = object : Serializer<PaymentComponentData<*>> {
            override fun serialize(modelObject: PaymentComponentData<*>): JSONObject = JSONObject().apply {
                putOpt("paymentMethod", modelObject.paymentMethod)
                modelObject.amount?.let { amount ->
                    put("amount", JSONObject().apply {
                        putOpt("currency", amount.currency)
                        put("value", amount.value)
                    })
                }
                putOpt("storePaymentMethod", modelObject.storePaymentMethod)
            }

            override fun deserialize(jsonObject: JSONObject): PaymentComponentData<*> = PaymentComponentData<Any>(
                paymentMethod = jsonObject.optJSONObject("paymentMethod"),
                amount = jsonObject.optJSONObject("amount")?.let {
                    Amount(it.optString("currency").takeUnless { _ -> it.isNull("currency") }, it.optLong("value", -1))
                },
                storePaymentMethod = if (jsonObject.has("storePaymentMethod")) jsonObject.optBoolean("storePaymentMethod") else null,
            )
        }
    }
}
