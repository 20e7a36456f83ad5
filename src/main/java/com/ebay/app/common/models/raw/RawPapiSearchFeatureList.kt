package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * display is nullable, so a missing key yields null rather than false.
 */
data class RawPapiSearchFeatureList(
    @SerializedName("display") @JsonField val display: Boolean?,
    @SerializedName("name")    @JsonField val name: String?
)
