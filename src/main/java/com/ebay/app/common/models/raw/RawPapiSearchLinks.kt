package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so a link may lack rel or url.
 */
data class RawPapiSearchLinks(
    @c_2("rel")
    @a_2
    val rel: String?,
    @c_2("url")
    @a_2
    val url: String?
)
