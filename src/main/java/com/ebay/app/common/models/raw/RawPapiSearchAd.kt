/*
 * Holds one ad from a search response as Gson reads it. Every field is nullable because any JSON
 * key may be missing. Nested values such as the ad type, attributes, features, links, pictures,
 * poster type and price map to the other raw classes, while the dates stay as unparsed strings.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawPapiSearchAd(
    @SerializedName("adListingType")    @Expose val adListingType: String?,
    @SerializedName("adType")           @Expose val adType: RawPapiSearchAdType?,
    @SerializedName("attributes")       @Expose val attributes: List<RawPapiSearchAttributes>?,
    @SerializedName("searchOrchestrationAttributes") val orchestrationAttributes: RawPapiSearchSearchOrchestrationAttributes?,
    @SerializedName("categoryId")       @Expose val categoryId: Long?,
    @SerializedName("creationDate")     @Expose val creationDate: String?,
    @SerializedName("description")      @Expose val description: String?,
    @SerializedName("endDate")          @Expose val endDate: String?,
    @SerializedName("featureList")      @Expose val featureList: List<RawPapiSearchFeatureList>?,
    @SerializedName("id")               @Expose val id: String?,
    @SerializedName("links")            @Expose val links: List<RawPapiSearchLinks>?,
    @SerializedName("locationId")       @Expose val locationId: Long?,
    @SerializedName("pictures")         @Expose val pictures: List<List<RawPapiSearchPicture>>?,
    @SerializedName("posterType")       @Expose val posterType: RawPapiSearchPosterType?,
    @SerializedName("price")            @Expose val price: RawPapiSearchPrice?,
    @SerializedName("startDate")        @Expose val startDate: String?,
    @SerializedName("title")            @Expose val title: String?
)
