package com.ebay.app.domain.myads.api.potentialbuyers

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each constant carries a c_2 value equal to its own name.
 */
enum class RatingType {
    @c_2("POSITIVE")
    POSITIVE,

    @c_2("NEUTRAL")
    NEUTRAL,

    @c_2("NEGATIVE")
    NEGATIVE
}
