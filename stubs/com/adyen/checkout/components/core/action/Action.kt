// Stand-in for the unserved Adyen Checkout SDK: an action returned by /payments (type, payment data, payment method type), kept with its JSON.
package com.adyen.checkout.components.core.action

import com.adyen.checkout.core.internal.data.model.ModelObject
import org.json.JSONObject

open class Action(
    var type: String? = null,
    var paymentData: String? = null,
    var paymentMethodType: String? = null,
) : ModelObject() {

    companion object {
        @JvmField
        val SERIALIZER: Serializer<Action> = object : Serializer<Action> {
            override fun serialize(modelObject: Action): JSONObject = JSONObject().apply {
                putOpt("type", modelObject.type)
                putOpt("paymentData", modelObject.paymentData)
                putOpt("paymentMethodType", modelObject.paymentMethodType)
            }

            // Always yields a plain Action, while the SDK picks a subclass such as RedirectAction
            // from the type.
            override fun deserialize(jsonObject: JSONObject): Action = Action(
                type = jsonObject.optString("type").takeUnless { jsonObject.isNull("type") },
                paymentData = jsonObject.optString("paymentData").takeUnless { jsonObject.isNull("paymentData") },
                paymentMethodType = jsonObject.optString("paymentMethodType").takeUnless { jsonObject.isNull("paymentMethodType") },
            )
        }
    }
}
