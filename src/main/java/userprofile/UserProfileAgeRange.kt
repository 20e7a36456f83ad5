package userprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The age range of the user
 */
data class UserProfileAgeRange(
    @Expose @SerializedName("min") val min: Int? = null,
    @Expose @SerializedName("max") val max: Int? = null,
)
