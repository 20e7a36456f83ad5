/*
 * Lists the states an offer can be in, with Gson binding each constant to the identical uppercase
 * JSON string.
 */
package com.drarotor.au.app.messages.model

import com.google.gson.annotations.SerializedName

enum class OfferStatus {
    @SerializedName("OFFERED")
    OFFERED,

    @SerializedName("ACCEPTED")
    ACCEPTED,

    @SerializedName("COUNTERED")
    COUNTERED,

    @SerializedName("EXPIRED")
    EXPIRED,

    @SerializedName("CANCELLED")
    CANCELLED,

    @SerializedName("REJECTED")
    REJECTED,
}
