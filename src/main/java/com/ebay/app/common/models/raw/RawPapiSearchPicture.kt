package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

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
