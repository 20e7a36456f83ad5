package userprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The e-mail opt-ins of a profile ("emailOptIns").
 */
data class UserProfileBadges(
    @Expose @SerializedName("marketingEmail") val marketingEmail: Boolean = false,
    @Expose @SerializedName("upsellEmail") val upsellEmail: Boolean = false,
)
