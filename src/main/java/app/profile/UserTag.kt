package app.profile

import com.google.gson.annotations.SerializedName

/**
 * Tag on a user's rating, with how often it was given.
 */
data class UserTag(
    @SerializedName("count") val count: Int?,
    @SerializedName("displayName") val displayName: String?,
    @SerializedName("id") val id: String?
)
