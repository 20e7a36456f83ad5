package com.ebay.app.common.models.ad.raw

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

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
