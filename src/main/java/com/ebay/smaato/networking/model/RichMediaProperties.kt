/*
 * Gson model of rich media content, with w and h kept as strings.
 */
package com.ebay.smaato.networking.model

import com.google.gson.annotations.SerializedName

data class RichMediaProperties(
    @field:SerializedName("content")
    val content: String,
    @field:SerializedName("w")
    val w: String,
    @field:SerializedName("h")
    val h: String
)
