package com.ebay.app.common.models.raw

import xr.a_2
import xr.c_2

/**
 * Both fields are nullable; a picture may carry neither size nor URL.
 */
data class RawPapiSearchPicture(
    @c_2("size")
    @a_2
    val size: String?,
    @c_2("pictureUrl")
    @a_2
    val pictureUrl: String?
)
