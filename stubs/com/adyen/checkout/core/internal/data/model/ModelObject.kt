// Stand-in for the unserved Adyen Checkout SDK: JSON (de)serialisation of the checkout API models.
package com.adyen.checkout.core.internal.data.model

import org.json.JSONObject

abstract class ModelObject {
    interface Serializer<T> {
        fun serialize(modelObject: T): JSONObject
        fun deserialize(jsonObject: JSONObject): T
    }
}
