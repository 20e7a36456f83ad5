/*
 * Names one feature bought in a checkout request, with its ad id and duration, all non-nullable.
 */
package com.ebay.app.quaveRia.models

import com.google.gson.annotations.SerializedName

data class BraintreeCheckoutFeatureIdentifier(
    @SerializedName("featureName")
    val featureName: String,
    @SerializedName("adId")
    val adId: Int,
    @SerializedName("featureDuration")
    val featureDuration: Int
)
