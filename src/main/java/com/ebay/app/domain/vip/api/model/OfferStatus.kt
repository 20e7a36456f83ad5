package com.ebay.app.domain.vip.api.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each c_2 string equals its constant name. Renaming a constant does not change the string.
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
    REJECTED
}
