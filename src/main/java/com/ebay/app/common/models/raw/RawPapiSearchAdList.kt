/*
 * Wraps one page of search results as Gson reads it: the ads, the paging data and the search
 * options.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The two option keys fill separate fields, and nothing here merges them.
 */
data class RawPapiSearchAdList(
    @SerializedName("adSearchOptions")  @Expose val adSearchOptions: RawPapiAdSearchOptions?,
    @SerializedName("adsSearchOptions") @Expose val adsSearchOptions: RawPapiAdSearchOptions?,
    @SerializedName("ads")              @Expose val searchAds: List<RawPapiSearchAd>?,
    @SerializedName("paging")           @Expose val paging: RawPapiSearchPaging?
)
