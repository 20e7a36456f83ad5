package app.profile

import json.SerializedName

/**
 * A user badge.
 */
data class UserBadge(
    @SerializedName("id") val id: String?,
    @SerializedName("displayName") val displayName: String?
)
