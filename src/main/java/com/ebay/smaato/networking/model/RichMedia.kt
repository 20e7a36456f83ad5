/*
 * Gson model of a rich media ad: its media data plus its impression and click tracker lists.
 */
package com.ebay.smaato.networking.model

import com.google.gson.annotations.SerializedName

data class RichMedia(
    @field:SerializedName("mediadata")
    val mediaData: RichMediaProperties,
    @field:SerializedName("impressiontrackers")
    val impressionTrackers: List<String>,
    @field:SerializedName("clicktrackers")
    val clickTrackers: List<String>
)
