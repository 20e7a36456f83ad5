package com.drarotor.au.app.messages.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * ratingType may be null whatever the two flags say; nothing here ties them together.
 */
data class RatingPermission(
    @c_2("ratingPermitted")
    val ratingPermitted: Boolean,
    @c_2("alreadyRated")
    val alreadyRated: Boolean,
    @c_2("ratingType")
    val ratingType: RatingType? = null,
) {
    enum class RatingType {
        @c_2("POSITIVE")
        POSITIVE,

        @c_2("NEUTRAL")
        NEUTRAL,

        @c_2("NEGATIVE")
        NEGATIVE,
    }
}
