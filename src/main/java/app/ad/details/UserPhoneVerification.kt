/*
 * Holds two nullable flags, otpSent and phoneVerified; null can mean the key was missing, which
 * callers must tell apart from false.
 */
package app.ad.details

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserPhoneVerification(
    @SerializedName("otpSent")
    var otpSent : Boolean?=null,
    @SerializedName("phoneVerified")
    var phoneVerified : Boolean?=null,

)
