package com.ebay.smaato.networking.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * The tracker lists are non-null types, so an ad without trackers holds empty lists.
 */
data class ImageMedia(
    @field:c_2("img")
    val img: ImageProperties,
    @field:c_2("impressiontrackers")
    val impressionTrackers: List<String>,
    @field:c_2("clicktrackers")
    val clickTrackers: List<String>
)
