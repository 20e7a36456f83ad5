/*
 * Holds rating counts read from JSON, keyed by Gson field annotations.
 */
package com.ebay.app.userAccount.models.raw

import com.google.gson.annotations.SerializedName

/**
 * Only total is non-nullable; each per-star count is Int?, so an absent star key leaves null, not
 * zero, and callers must handle it.
 */
data class RawRatingCounts(
        @field:SerializedName("total")
        val total: Int,
        @field:SerializedName("ratingsOf1")
        val ratingsOf1: Int?,
        @field:SerializedName("ratingsOf2")
        val ratingsOf2: Int?,
        @field:SerializedName("ratingsOf3")
        val ratingsOf3: Int?,
        @field:SerializedName("ratingsOf4")
        val ratingsOf4: Int?,
        @field:SerializedName("ratingsOf5")
        val ratingsOf5: Int?
)
