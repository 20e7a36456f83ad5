package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * value is always a String, and type says how to interpret it.
 */
data class RawPapiSearchAttributes(
    @SerializedName("name")  @JsonField val name: String?,
    @SerializedName("type")  @JsonField val type: RawPapiSearchAttributeType?,
    @SerializedName("value") @JsonField val value: String?
)
