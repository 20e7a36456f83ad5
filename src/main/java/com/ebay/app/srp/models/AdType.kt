package com.ebay.app.srp.models

import com.google.gson.annotations.SerializedName

/**
 * Defines what kind of posting this ad is: an offer or a wanted ad.
 */
enum class AdType {
    /**
     * These tag strings match the constant names exactly, in uppercase.
     */
    @SerializedName("OFFERED")
    OFFERED,
    @SerializedName("WANTED")
    WANTED,
}
