/*
 * Gson model pairing a picture size label with its URL, each null when absent from JSON.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawPapiSearchPicture(
    @SerializedName("size")
    @Expose
    val size: String?,
    @SerializedName("pictureUrl")
    @Expose
    val pictureUrl: String?
)
