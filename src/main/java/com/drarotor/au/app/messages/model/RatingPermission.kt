/*
 * Tells whether rating is permitted and whether a rating already exists. It also carries an
 * optional ratingType of positive, neutral or negative, which is null when absent.
 */
package com.drarotor.au.app.messages.model

import com.google.gson.annotations.SerializedName

data class RatingPermission(
    @SerializedName("ratingPermitted")
    val ratingPermitted: Boolean,
    @SerializedName("alreadyRated")
    val alreadyRated: Boolean,
    @SerializedName("ratingType")
    val ratingType: RatingType? = null,
) {
    enum class RatingType {
        @SerializedName("POSITIVE")
        POSITIVE,

        @SerializedName("NEUTRAL")
        NEUTRAL,

        @SerializedName("NEGATIVE")
        NEGATIVE,
    }
}
