/*
 * Read-only Gson-mapped rating payload naming the ad, conversation, rating source, rating type,
 * receiving user, tags, session id and user; every property is nullable and uses the JSON key of
 * the same name.
 */
package app.rating

import com.google.gson.annotations.SerializedName

data class SubmitRating(
    @SerializedName("adId")
    val adId: String?,
    @SerializedName("conversationId")
    val conversationId: String?,
    @SerializedName("ratingSource")
    val ratingSource: String?,
    @SerializedName("ratingType")
    val ratingType: String?,
    @SerializedName("receivingUserId")
    val receivingUserId: String?,
    @SerializedName("tags")
    val tags: List<String>?,
    @SerializedName("tmSessionId")
    val tmSessionId: String?,
    @SerializedName("userId")
    val userId: String?,
)
