package com.ebay.app.domain.myads.models

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Each JsonName matches its constant name, so values serialize under their own names.
 */
enum class RatingType {
    @JsonName("POSITIVE") POSITIVE,
    @JsonName("NEUTRAL") NEUTRAL,
    @JsonName("NEGATIVE") NEGATIVE
}
