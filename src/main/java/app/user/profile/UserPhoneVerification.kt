/*
 * Gson model for phone verification status. Either flag is null when its key is missing.
 */
package app.user.profile

import com.google.gson.annotations.SerializedName

data class UserPhoneVerification(
    @SerializedName("otpSent") val otpSent: Boolean?,
    @SerializedName("phoneVerified") val phoneVerified: Boolean?
)
