package com.ebay.app.common.models.raw

import json.JsonField
import json.SerializedName

/**
 * value is always a String, and type says how to interpret it.
 */
data class RawPapiSearchAttributes(
    @SerializedName("name")  @JsonField val name: String?,
    @SerializedName("type")  @JsonField val type: RawPapiSearchAttributeType?,
    @SerializedName("value") @JsonField val value: String?
)
