/*
 * Gson model of search options. Every field is nullable, so a key missing from the JSON reads as
 * null rather than failing.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawPapiAdSearchOptions(
    @Expose
    @SerializedName("categoryId")
    val categoryId: Long?,

    @Expose
    @SerializedName("pictureRequired")
    val pictureRequired: Boolean?,

    @Expose
    @SerializedName("categoryRedirected")
    val categoryRedirected: Boolean?,

    @Expose
    @SerializedName("keywords")
    val keywords: String?,

    @Expose
    @SerializedName("locationId")
    val locationId: Long?,
)
