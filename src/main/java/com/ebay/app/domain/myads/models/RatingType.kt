package com.ebay.app.domain.myads.models

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName matches its constant name, so values serialize under their own names.
 */
enum class RatingType {
    @SerializedName("POSITIVE") POSITIVE,
    @SerializedName("NEUTRAL") NEUTRAL,
    @SerializedName("NEGATIVE") NEGATIVE
}
