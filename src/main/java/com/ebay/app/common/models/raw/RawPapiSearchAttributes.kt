/*
 * Holds one name, type and value entry from an ad's attributes list.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The value stays a string whatever type is given.
 */
data class RawPapiSearchAttributes(
    @SerializedName("name")  @Expose val name: String?,
    @SerializedName("type")  @Expose val type: RawPapiSearchAttributeType?,
    @SerializedName("value") @Expose val value: String?
)
