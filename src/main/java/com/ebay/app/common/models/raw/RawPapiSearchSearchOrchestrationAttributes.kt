/*
 * Gson model of extra attributes on a search result: ad source, identifier, location name and URL,
 * each nullable when missing.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawPapiSearchSearchOrchestrationAttributes(
    @SerializedName("adSource")
    @Expose
    val adSource: String?,
    @SerializedName("id")
    @Expose
    val id: String?,
    @SerializedName("locationName")
    @Expose
    val locationName: String?,
    @SerializedName("url")
    @Expose
    val url: String?
)
