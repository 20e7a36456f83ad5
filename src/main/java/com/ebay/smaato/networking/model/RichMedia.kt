package com.ebay.smaato.networking.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * The tracker lists cannot be null, so an ad without trackers needs empty lists.
 */
data class RichMedia(
    @field:c_2("mediadata")
    val mediaData: RichMediaProperties,
    @field:c_2("impressiontrackers")
    val impressionTrackers: List<String>,
    @field:c_2("clicktrackers")
    val clickTrackers: List<String>
)
