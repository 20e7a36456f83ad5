package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every attribute is nullable and may be missing independently of the others.
 */
data class RawPapiSearchSearchOrchestrationAttributes(
    @c_2("adSource")
    @a_2
    val adSource: String?,
    @c_2("id")
    @a_2
    val id: String?,
    @c_2("locationName")
    @a_2
    val locationName: String?,
    @c_2("url")
    @a_2
    val url: String?
)
