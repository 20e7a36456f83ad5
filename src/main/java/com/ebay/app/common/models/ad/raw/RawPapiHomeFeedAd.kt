/*
 * Gson model for one ad in the home feed: each field reads the JSON key named in its
 * SerializedName, and Expose keeps it included when Gson only handles exposed fields.
 */
package com.ebay.app.common.models.ad.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON leaves that field null; features is
 * a Set, so repeated entries collapse into one.
 */
data class RawPapiHomeFeedAd(
    @Expose
    @SerializedName("id")
    val id: String? = null,
    @Expose
    @SerializedName("userId")
    val userId: String? = null,
    @Expose
    @SerializedName("title")
    val title: String? = null,
    @Expose
    @SerializedName("price")
    val price: RawPapiHomeFeedAdPrice? = null,
    @Expose
    @SerializedName("pictureUrl")
    val pictureUrl: String? = null,
    @Expose
    @SerializedName("features")
    val features: Set<String>? = null
)
