package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Raw search ad as received from the search payload. Every field is nullable because any key may
 * be absent. Dates stay unparsed strings, and pictures keeps the nested list-of-lists shape of the
 * JSON.
 */
data class RawPapiSearchAd(
    @SerializedName("adListingType")    @JsonField val adListingType: String?,
    @SerializedName("adType")           @JsonField val adType: RawPapiSearchAdType?,
    @SerializedName("attributes")       @JsonField val attributes: List<RawPapiSearchAttributes>?,
    @SerializedName("searchOrchestrationAttributes") val orchestrationAttributes: RawPapiSearchSearchOrchestrationAttributes?,
    @SerializedName("categoryId")       @JsonField val categoryId: Long?,
    @SerializedName("creationDate")     @JsonField val creationDate: String?,
    @SerializedName("description")      @JsonField val description: String?,
    @SerializedName("endDate")          @JsonField val endDate: String?,
    @SerializedName("featureList")      @JsonField val featureList: List<RawPapiSearchFeatureList>?,
    @SerializedName("id")               @JsonField val id: String?,
    @SerializedName("links")            @JsonField val links: List<RawPapiSearchLinks>?,
    @SerializedName("locationId")       @JsonField val locationId: Long?,
    @SerializedName("pictures")         @JsonField val pictures: List<List<RawPapiSearchPicture>>?,
    @SerializedName("posterType")       @JsonField val posterType: RawPapiSearchPosterType?,
    @SerializedName("price")            @JsonField val price: RawPapiSearchPrice?,
    @SerializedName("startDate")        @JsonField val startDate: String?,
    @SerializedName("title")            @JsonField val title: String?
)
