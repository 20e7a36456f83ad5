/*
 * Checkout request body built from these models; only nonce is declared non-nullable.
 */
package com.ebay.app.quaveRia.models

import com.google.gson.annotations.SerializedName

data class BraintreeCheckoutPostBody(
    @SerializedName("features")
    val features: List<BraintreeCheckoutFeatureIdentifier>?,
    @SerializedName("promotionCode")
    val promotionCode: String?,
    @SerializedName("nonce")
    val nonce: String,
    @SerializedName("deviceData")
    val deviceData: BraintreeDeviceData?,
    @SerializedName("paymentMethod")
    val paymentMethod: String?
)
