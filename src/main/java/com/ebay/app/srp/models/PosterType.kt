package com.ebay.app.srp.models

import com.google.gson.annotations.SerializedName

/**
 * Defines what kind of poster posted this ad
 */
enum class PosterType {
    /**
     * Tags match the constant names in uppercase, as in AdType.
     */
    @SerializedName("PRIVATE")
    PRIVATE,
    @SerializedName("COMMERCIAL")
    COMMERCIAL,
}
