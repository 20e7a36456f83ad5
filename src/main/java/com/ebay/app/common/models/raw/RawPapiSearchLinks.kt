package com.ebay.app.common.models.raw

import xr.a_2
import xr.c_2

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
