package com.ebay.smaato.networking.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Width and height are strings, so parse them before any numeric use.
 */
data class ImageProperties(
    @field:c_2("url")
    val url: String,
    @field:c_2("w")
    val w: String,
    @field:c_2("h")
    val h: String,
    @field:c_2("ctaurl")
    val ctaUrl: String
)
