/*
 * Gson model of the top-level ad reply holding both media kinds.
 */
package com.ebay.smaato.networking.model

import com.google.gson.annotations.SerializedName

data class SmaatoResponse(
    @field:SerializedName("richmedia")
    val richMedia: RichMedia,
    val image: ImageMedia
)
