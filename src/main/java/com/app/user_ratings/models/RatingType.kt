package com.app.user_ratings.models

import com.google.gson.annotations.SerializedName

/**
 * PotentialBuyer parcels these by name(), while JSON uses the SerializedName text.
 */
enum class RatingType {
    @SerializedName("POSITIVE")
    POSITIVE,
    @SerializedName("NEUTRAL")
    NEUTRAL,
    @SerializedName("NEGATIVE")
    NEGATIVE;
}
