package com.velderex.userprofile.models

import com.google.gson.annotations.SerializedName as SerializedValue

/**
 * Each constant serializes under its own name, so wire values survive a rename only if the
 * annotation stays.
 */
enum class RatingType {
    @SerializedValue("POSITIVE")
    POSITIVE,

    @SerializedValue("NEUTRAL")
    NEUTRAL,

    @SerializedValue("NEGATIVE")
    NEGATIVE
}
