/*
 * Gson model of a profile rating. Badges and tags are untyped lists, and any field may be null.
 */
package app.user.profile

import com.google.gson.annotations.SerializedName

data class UserProfileRating(
    @SerializedName("badges") val badges: List<Any>?,
    @SerializedName("tags") val tags: List<Any>?,
    @SerializedName("userId") val userId: Long?
)
