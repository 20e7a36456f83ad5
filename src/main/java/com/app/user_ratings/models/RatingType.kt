package com.app.user_ratings.models

import com.google.gson.annotations.SerializedName as WireName

/**
 * PotentialBuyer parcels these by name(), while JSON uses the WireName text.
 */
enum class RatingType {
    @WireName("POSITIVE")
    POSITIVE,
    @WireName("NEUTRAL")
    NEUTRAL,
    @WireName("NEGATIVE")
    NEGATIVE;
}
