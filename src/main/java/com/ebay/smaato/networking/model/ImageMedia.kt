/*
 * Gson model of an image ad: the image's properties plus its impression and click tracker lists.
 */
package com.ebay.smaato.networking.model

import com.google.gson.annotations.SerializedName

data class ImageMedia(
    @field:SerializedName("img")
    val img: ImageProperties,
    @field:SerializedName("impressiontrackers")
    val impressionTrackers: List<String>,
    @field:SerializedName("clicktrackers")
    val clickTrackers: List<String>
)
