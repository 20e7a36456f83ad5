package app.profile

import com.google.gson.annotations.SerializedName

/**
 * A user badge.
 */
data class UserBadge(
    @SerializedName("id") val id: String?,
    @SerializedName("displayName") val displayName: String?
)
