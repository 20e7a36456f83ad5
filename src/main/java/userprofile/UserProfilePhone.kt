package userprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The business phone of a profile ("businessInfo").
 */
data class UserProfilePhone(
    @Expose @SerializedName("number") val number: String? = null,
    @Expose @SerializedName("countryCode") val countryCode: String? = null,
    @Expose @SerializedName("prefix") val prefix: String? = null,
    @Expose @SerializedName("type") val type: String? = null,
)
