package com.ebay.app.common.models.raw

import com.ebay.app.common.models.ad.raw.RawPapiHomeFeedAd
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson wrapper for the "ads" array. It stays null when that key is absent.
 */
data class RawPapiHomeFeedAdList (
    @Expose
    @SerializedName("ads")
    var ads: ArrayList<RawPapiHomeFeedAd>? = null
)
