package app.ads.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable with no default, so callers must handle null for each value.
 */
data class AdResponse(
    @c_2("displayPrice") val displayPrice: String?,
    @c_2("id") val id: Long?,
    @c_2("pageNum") val pageNum: Int?,
    @c_2("photo") val photo: String?,
    @c_2("replyCount") val replyCount: Int?,
    @c_2("status") val status: String?,
    @c_2("title") val title: String?,
    @c_2("viewCount") val viewCount: Int?,
    @c_2("categoryId") val categoryId: Long?,
    @c_2("locationId") val locationId: Long?,
    @c_2("shareLink") val shareLink: String?,
    @c_2("isTopAd") val isTopAd: Boolean?,
)
