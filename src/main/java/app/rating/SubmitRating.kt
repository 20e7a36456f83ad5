package app.rating

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable; each key string matches its property name exactly.
 */
data class SubmitRating(
    @c_2("adId")
    val adId: String?,
    @c_2("conversationId")
    val conversationId: String?,
    @c_2("ratingSource")
    val ratingSource: String?,
    @c_2("ratingType")
    val ratingType: String?,
    @c_2("receivingUserId")
    val receivingUserId: String?,
    @c_2("tags")
    val tags: List<String>?,
    @c_2("tmSessionId")
    val tmSessionId: String?,
    @c_2("userId")
    val userId: String?,
)
