package com.ebay.app.domain.myads.api.potentialbuyers

import com.google.gson.annotations.SerializedName

/**
 * Each constant carries a SerializedName value equal to its own name.
 */
enum class RatingType {
    @SerializedName("POSITIVE")
    POSITIVE,

    @SerializedName("NEUTRAL")
    NEUTRAL,

    @SerializedName("NEGATIVE")
    NEGATIVE
}
