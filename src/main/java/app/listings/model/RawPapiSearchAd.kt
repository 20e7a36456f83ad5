package app.listings.model

import com.drarotor.au.app.homepage.models.RawPapiSearchAdType
import com.drarotor.au.app.homepage.models.RawPapiSearchPosterType
import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * One ad from a search response. Every property is nullable, so callers must null-check each one
 * before use. pictures is a list of lists, and each inner list holds entries with their own size
 * and pictureUrl. The dates stay raw strings and are not parsed here. attributes, featureList and
 * links are untyped lists of nullable entries.
 */
data class RawPapiSearchAd(
    @field:JsonField
    @field:SerializedName("adListingType")
    val adListingType: String?,
    @field:JsonField
    @field:SerializedName("adType")
    val adType: RawPapiSearchAdType?,
    @field:JsonField

    @field:SerializedName("attributes")
    val attributes: List<Any?>?,
    @field:SerializedName("searchOrchestrationAttributes")
    val orchestrationAttributes: RawPapiSearchSearchOrchestrationAttributes?,

    @field:JsonField
    @field:SerializedName("categoryId")
    val categoryId: Long?,
    @field:JsonField


    @field:SerializedName("creationDate")
    val creationDate: String?,
    @field:JsonField


    @field:SerializedName("description")
    val description: String?,
    @field:JsonField

    @field:SerializedName("endDate")
    val endDate: String?,
    @field:JsonField

    @field:SerializedName("featureList")
    val featureList: List<Any?>?,
    @field:JsonField


    @field:SerializedName("id")
    val id: String?,
    @field:JsonField


    @field:SerializedName("links")
    val links: List<Any?>?,

    @field:JsonField
    @field:SerializedName("locationId")
    val locationId: Long?,
    @field:JsonField


    @field:SerializedName("pictures")
    val pictures: List<List<RawPapiSearchPicture>>?,
    @field:JsonField

    @field:SerializedName("posterType")
    val posterType: RawPapiSearchPosterType?,
    @field:JsonField


    @field:SerializedName("price")
    val price: RawPapiSearchPrice?,
    @field:JsonField

                                                                                                    @field:SerializedName("startDate")
    val startDate: String?,
    @field:JsonField

    @field:SerializedName("title")
    val title: String?
)
