/*
 * Gson model for one paging link, pairing a relation name with its URL, either possibly null.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawPapiSearchLinks(
    @SerializedName("rel")
    @Expose
    val rel: String?,
    @SerializedName("url")
    @Expose
    val url: String?
)
