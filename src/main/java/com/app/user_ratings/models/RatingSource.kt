package com.app.user_ratings.models

import com.google.gson.annotations.SerializedName

/**
 * Where the rating flow was triggered from.
 */
enum class RatingSource {
    /**
     * Wire names equal the constant names, so JSON text matches name().
     */
    @SerializedName("AD_DELETION")
    AD_DELETION,

    @SerializedName("MARK_AS_SOLD")
    MARK_AS_SOLD,

    @SerializedName("MESSAGE_CENTRE")
    MESSAGE_CENTRE
}
