/*
 * Gson model of histogram counts keyed by string. The fields are non-null in Kotlin, yet Gson
 * bypasses the constructor and can leave them null when a key is missing.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawPapiHistogram(
    @Expose
    @SerializedName("attributeHistogram")
    val attributeHistogram: Map<String, Int>,

    @Expose
    @SerializedName("categoryHistogram")
    val categoryHistogram: Map<String, Int>,

    @Expose
    @SerializedName("locationHistogram")
    val locationHistogram: Map<String, Int>,
)
