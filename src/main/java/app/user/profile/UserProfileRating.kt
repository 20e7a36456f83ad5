package app.user.profile

import com.google.gson.annotations.SerializedName as c_2

/**
 * Elements are typed Any, so callers must cast each badge or tag.
 */
data class UserProfileRating(
    @c_2("badges") val badges: List<Any>?,
    @c_2("tags") val tags: List<Any>?,
    @c_2("userId") val userId: Long?
)
