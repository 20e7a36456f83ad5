package com.drarotor.au.app.messages.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each annotated string matches its constant name; keep them identical when adding values.
 */
enum class OfferStatus {
    @c_2("OFFERED")
    OFFERED,

    @c_2("ACCEPTED")
    ACCEPTED,

    @c_2("COUNTERED")
    COUNTERED,

    @c_2("EXPIRED")
    EXPIRED,

    @c_2("CANCELLED")
    CANCELLED,

    @c_2("REJECTED")
    REJECTED,
}
