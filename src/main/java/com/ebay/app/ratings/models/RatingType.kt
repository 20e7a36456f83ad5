package com.ebay.app.ratings.models

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Each constant carries an explicit JSON name, so renaming a constant does not change its
 * serialized string.
 */
enum class RatingType {
    @JsonName("POSITIVE")
    POSITIVE,
    @JsonName("NEUTRAL")
    NEUTRAL,
    @JsonName("NEGATIVE")
    NEGATIVE
}
