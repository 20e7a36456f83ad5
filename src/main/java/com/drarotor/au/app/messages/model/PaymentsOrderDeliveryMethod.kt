/*
 * Order handover methods, each mapped by Gson from its same-named JSON string.
 */
package com.drarotor.au.app.messages.model

import com.google.gson.annotations.SerializedName

enum class PaymentsOrderDeliveryMethod {
    @SerializedName("IN_PERSON")
    IN_PERSON,

    @SerializedName("SHIPPING")
    SHIPPING,
}
