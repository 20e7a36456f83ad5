package app.profile

import com.google.gson.annotations.SerializedName

/**
 * Phone verification state.
 */
data class UserPhoneVerification(
    @SerializedName("otpSent") val otpSent: Boolean?,
    @SerializedName("phoneVerified") val phoneVerified: Boolean?
)
