/*
 * Describes one ad in a search response as Gson reads it. Picture, price, poster, type and
 * orchestration data are parsed into their own classes. Every field is nullable, and Gson leaves a
 * field null when its key is absent, so callers must check each one before use.
 */
package app.listings.model

import com.drarotor.au.app.homepage.models.RawPapiSearchAdType
import com.drarotor.au.app.homepage.models.RawPapiSearchPosterType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawPapiSearchAd(
    @field:Expose
    @field:SerializedName("adListingType")
    val adListingType: String?,
    @field:Expose
    @field:SerializedName("adType")
    val adType: RawPapiSearchAdType?,
    @field:Expose

    @field:SerializedName("attributes")
    val attributes: List<Any?>?,
    @field:SerializedName("searchOrchestrationAttributes")
    val orchestrationAttributes: RawPapiSearchSearchOrchestrationAttributes?,

    @field:Expose
    @field:SerializedName("categoryId")
    val categoryId: Long?,
    @field:Expose


    @field:SerializedName("creationDate")
    val creationDate: String?,
    @field:Expose


    @field:SerializedName("description")
    val description: String?,
    @field:Expose

    @field:SerializedName("endDate")
    val endDate: String?,
    @field:Expose

    @field:SerializedName("featureList")
    val featureList: List<Any?>?,
    @field:Expose


    @field:SerializedName("id")
    val id: String?,
    @field:Expose


    @field:SerializedName("links")
    val links: List<Any?>?,

    @field:Expose
    @field:SerializedName("locationId")
    val locationId: Long?,
    @field:Expose


    @field:SerializedName("pictures")
    val pictures: List<List<RawPapiSearchPicture>>?,
    @field:Expose

    @field:SerializedName("posterType")
    val posterType: RawPapiSearchPosterType?,
    @field:Expose


    @field:SerializedName("price")
    val price: RawPapiSearchPrice?,
    @field:Expose

                                                                                                    @field:SerializedName("startDate")
    val startDate: String?,
    @field:Expose

    @field:SerializedName("title")
    val title: String?
)
