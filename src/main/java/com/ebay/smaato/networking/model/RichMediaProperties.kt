package com.ebay.smaato.networking.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * w and h are kept as strings here too, so convert them before doing arithmetic.
 */
data class RichMediaProperties(
    @field:c_2("content")
    val content: String,
    @field:c_2("w")
    val w: String,
    @field:c_2("h")
    val h: String
)
