/*
 * Lists the three rating outcomes, each serialized by Gson under its own upper-case name.
 */
package com.velderex.userprofile.models

import com.google.gson.annotations.SerializedName

enum class RatingType {
    @SerializedName("POSITIVE")
    POSITIVE,

    @SerializedName("NEUTRAL")
    NEUTRAL,

    @SerializedName("NEGATIVE")
    NEGATIVE
}
