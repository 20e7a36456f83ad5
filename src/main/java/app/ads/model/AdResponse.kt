/*
 * Holds one ad as Gson reads it, each property bound to the JSON key in its SerializedName, and
 * every property is nullable so an absent key stays null.
 */
package app.ads.model

import com.google.gson.annotations.SerializedName

/**
 * Items of this type fill the ads list of AdListResponse.
 */
data class AdResponse(
    @SerializedName("displayPrice") val displayPrice: String?,
    @SerializedName("id") val id: Long?,
    @SerializedName("pageNum") val pageNum: Int?,
    @SerializedName("photo") val photo: String?,
    @SerializedName("replyCount") val replyCount: Int?,
    @SerializedName("status") val status: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("viewCount") val viewCount: Int?,
    @SerializedName("categoryId") val categoryId: Long?,
    @SerializedName("locationId") val locationId: Long?,
    @SerializedName("shareLink") val shareLink: String?,
    @SerializedName("isTopAd") val isTopAd: Boolean?,
)
