package com.ebay.smaato.networking.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both media properties are non-null with no defaults, so neither can be left out when
 * constructing.
 */
data class SmaatoResponse(
    @field:c_2("richmedia")
    val richMedia: RichMedia,
    val image: ImageMedia
)
