// Stand-in for the unserved Adyen Checkout SDK: the details an action hands back for the /payments/details call.
package com.adyen.checkout.components.core

import com.adyen.checkout.core.internal.data.model.ModelObject
import org.json.JSONObject

data class ActionComponentData(
    var paymentData: String? = null,
    var details: JSONObject? = null,
) : ModelObject() {

    companion object {
        @JvmField
        val SERIALIZER: Serializer<ActionComponentData> = object : Serializer<ActionComponentData> {
            override fun serialize(modelObject: ActionComponentData): JSONObject = JSONObject().apply {
                putOpt("paymentData", modelObject.paymentData)
                putOpt("details", modelObject.details)
            }

            override fun deserialize(jsonObject: JSONObject): ActionComponentData = ActionComponentData(
                paymentData = jsonObject.optString("paymentData").takeUnless { jsonObject.isNull("paymentData") },
                details = jsonObject.optJSONObject("details"),
            )
        }
    }
}
