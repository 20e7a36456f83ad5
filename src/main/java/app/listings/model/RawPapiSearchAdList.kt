/*
 * Wraps a search response with its ads, paging data and search options.
 */
package app.listings.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * adSearchOptions and adsSearchOptions read two separate JSON keys into the same type, so either
 * or both may be null.
 */
data class RawPapiSearchAdList(
    val correlationId: String?,
    @field:Expose
    @SerializedName("adSearchOptions")
    val adSearchOptions: RawPapiAdSearchOptions?,
    @field:Expose
    @SerializedName("adsSearchOptions")
    val adsSearchOptions: RawPapiAdSearchOptions?,
    @field:Expose
    @SerializedName("ads")
    val searchAds: List<RawPapiSearchAd>?,
    @field:Expose

    @SerializedName("paging")
    val paging: RawPapiSearchPaging?
)
