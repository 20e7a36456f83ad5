package com.ebay.app.srp.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Defines what kind of poster posted this ad
 */
enum class PosterType {
    /**
     * Tags match the constant names in uppercase, as in AdType.
     */
    @c_2("PRIVATE")
    PRIVATE,
    @c_2("COMMERCIAL")
    COMMERCIAL,
}
