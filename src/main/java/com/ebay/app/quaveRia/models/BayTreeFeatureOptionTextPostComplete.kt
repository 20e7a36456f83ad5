/*
 * Three message variants for the post-complete state, which Gson reads from the keys default,
 * selected and deselected.
 */
package com.ebay.app.quaveRia.models

import com.google.gson.annotations.SerializedName

data class BayTreeFeatureOptionTextPostComplete(
    @SerializedName("default")
    val default: BayTreeFeatureOptionTextMessage,
    @SerializedName("selected")
    val selected: BayTreeFeatureOptionTextMessage,
    @SerializedName("deselected")
    val deselected: BayTreeFeatureOptionTextMessage
)
