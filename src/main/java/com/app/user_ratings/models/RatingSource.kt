package com.app.user_ratings.models

import com.google.gson.annotations.SerializedName as WireName

/**
 * Where the rating flow was triggered from.
 */
enum class RatingSource {
    /**
     * Wire names equal the constant names, so JSON text matches name().
     */
    @WireName("AD_DELETION")
    AD_DELETION,

    @WireName("MARK_AS_SOLD")
    MARK_AS_SOLD,

    @WireName("MESSAGE_CENTRE")
    MESSAGE_CENTRE
}
