package userprofile

import com.google.gson.annotations.SerializedName

/**
 * The public user profile data model.
 */
data class PublicUserProfile(
    @SerializedName("displayName") val displayName: String? = null,
    @SerializedName("profilePhotoUrl") val profilePhotoUrl: String? = null,
    @SerializedName("suburb") val suburb: String? = null,
    @SerializedName("joinedLabel") val joinedLabel: String? = null,
)
