/*
 * Gson-mapped text groups for a feature option; the JSON keys myAdsAppendage and featureOptionSYI
 * map to differently named properties.
 */
package com.ebay.app.quaveRia.models

import com.google.gson.annotations.SerializedName

data class BayTreeFeatureOptionText(
    @SerializedName("myAdsAppendage")
    val myAds: BayTreeFeatureOptionTextMessage,
    @SerializedName("featureOptionSYI")
    val purchasableItem: BayTreeFeatureOptionTextMessage,
    @SerializedName("postComplete")
    val postComplete: BayTreeFeatureOptionTextPostComplete
)
