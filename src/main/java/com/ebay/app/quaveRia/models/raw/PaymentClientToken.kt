/*
 * Gson model holding one client token string, declared non-null.
 */
package com.ebay.app.quaveRia.models.raw

import com.google.gson.annotations.SerializedName

data class PaymentClientToken(
    @SerializedName("clientToken")
    val clientToken: String
)
