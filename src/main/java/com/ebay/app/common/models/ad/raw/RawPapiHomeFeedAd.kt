package com.ebay.app.common.models.ad.raw

import xr.a_2
import xr.c_2

/**
 * Every field defaults to null, so callers must handle any value that is absent from the payload.
 */
data class RawPapiHomeFeedAd(
    @a_2
    @c_2("id")
    val id: String? = null,
    @a_2
    @c_2("userId")
    val userId: String? = null,
    @a_2
    @c_2("title")
    val title: String? = null,
    @a_2
    @c_2("price")
    val price: RawPapiHomeFeedAdPrice? = null,
    @a_2
    @c_2("pictureUrl")
    val pictureUrl: String? = null,
    @a_2
    @c_2("features")
    val features: Set<String>? = null
)
