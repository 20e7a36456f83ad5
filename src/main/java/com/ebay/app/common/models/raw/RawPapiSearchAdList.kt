package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Two distinct keys carry the same options type, and the JSON key "ads" fills searchAds.
 */
data class RawPapiSearchAdList(
    @SerializedName("adSearchOptions")  @JsonField val adSearchOptions: RawPapiAdSearchOptions?,
    @SerializedName("adsSearchOptions") @JsonField val adsSearchOptions: RawPapiAdSearchOptions?,
    @SerializedName("ads")              @JsonField val searchAds: List<RawPapiSearchAd>?,
    @SerializedName("paging")           @JsonField val paging: RawPapiSearchPaging?
)
