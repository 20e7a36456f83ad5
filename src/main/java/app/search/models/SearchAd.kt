package app.search.models

import com.ebay.app.srp.models.AdPicture
import com.ebay.app.srp.models.AdType
import com.ebay.app.srp.models.PosterType

/**
 * orchestrationAttributes lacks @Expose and maps a key that differs from its name. Dates stay raw
 * strings because nothing here parses them. All fields are nullable, so hasVideo may be null.
 */
data class SearchAd(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("adListingType")
    val adListingType: String?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("adType")
    val adType: AdType?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("attributes")
    val attributes: List<AdAttributes>?,
    @com.google.gson.annotations.SerializedName("searchOrchestrationAttributes")
    val orchestrationAttributes: AdOrchestrationAttributes?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("categoryId")
    val categoryId: Long?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("creationDate")
    val creationDate: String?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("description")
    val description: String?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("endDate")
    val endDate: String?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("featureList")
    val featureList: List<AdFeatureList>?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("id")
    val id: String?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("links")
    val links: List<SearchLinks>?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("locationId")
    val locationId: Long?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("pictures")
    val pictures: List<List<AdPicture>>?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("posterType")
    val posterType: PosterType?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("price")
    val price: AdPrice?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("startDate")
    val startDate: String?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("title")
    val title: String?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("hasVideo")
    val hasVideo: Boolean?
)
