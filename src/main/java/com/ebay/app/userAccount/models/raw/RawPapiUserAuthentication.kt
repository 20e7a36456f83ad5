package com.ebay.app.userAccount.models.raw

import com.google.gson.annotations.SerializedName

/**
 * PAPI users/login (and users/social/login) answer.
 */
class RawPapiUserAuthentication(
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("accessToken") val accessToken: String? = null,
    @SerializedName("verificationToken") val verificationToken: String? = null,
    @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @SerializedName("otpSent") val otpSent: Boolean = false
)
