/*
 * Rating sentiment values, which Gson maps to and from the matching uppercase JSON strings.
 */
package com.ebay.app.ratings.models

import com.google.gson.annotations.SerializedName

enum class RatingType {
    @SerializedName("POSITIVE")
    POSITIVE,
    @SerializedName("NEUTRAL")
    NEUTRAL,
    @SerializedName("NEGATIVE")
    NEGATIVE
}
