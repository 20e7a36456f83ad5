package com.ebay.app.srp.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Defines what kind of posting this ad is: an offer or a wanted ad.
 */
enum class AdType {
    /**
     * These tag strings match the constant names exactly, in uppercase.
     */
    @c_2("OFFERED")
    OFFERED,
    @c_2("WANTED")
    WANTED,
}
