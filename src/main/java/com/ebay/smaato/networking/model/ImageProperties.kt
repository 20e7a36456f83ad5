/*
 * Gson model of an ad image; w and h arrive as strings, so callers must parse them before using
 * them as numbers.
 */
package com.ebay.smaato.networking.model

import com.google.gson.annotations.SerializedName

data class ImageProperties(
    @field:SerializedName("url")
    val url: String,
    @field:SerializedName("w")
    val w: String,
    @field:SerializedName("h")
    val h: String,
    @field:SerializedName("ctaurl")
    val ctaUrl: String
)
