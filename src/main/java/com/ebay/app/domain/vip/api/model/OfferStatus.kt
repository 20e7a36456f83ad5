package com.ebay.app.domain.vip.api.model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName string equals its constant name. Renaming a constant does not change the string.
 */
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
    REJECTED
}
