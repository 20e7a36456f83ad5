package app.profile

import json.SerializedName

/**
 * Phone verification state.
 */
data class UserPhoneVerification(
    @SerializedName("otpSent") val otpSent: Boolean?,
    @SerializedName("phoneVerified") val phoneVerified: Boolean?
)
