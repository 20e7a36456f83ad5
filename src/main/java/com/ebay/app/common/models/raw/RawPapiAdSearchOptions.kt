package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle any value being absent.
 */
data class RawPapiAdSearchOptions(
    @JsonField
    @SerializedName("categoryId")
    val categoryId: Long?,

    @JsonField
    @SerializedName("pictureRequired")
    val pictureRequired: Boolean?,

    @JsonField
    @SerializedName("categoryRedirected")
    val categoryRedirected: Boolean?,

    @JsonField
    @SerializedName("keywords")
    val keywords: String?,

    @JsonField
    @SerializedName("locationId")
    val locationId: Long?,
)
