package com.velderex.userprofile.api.profile

import com.google.gson.annotations.SerializedName

/**
 * Where the user's payment-account verification stands, as sent by the profile API.
 */
enum class UserProfileAdyenVerificationStatus {
    @SerializedName("INVALID") INVALID,
    @SerializedName("PENDING") PENDING,
    @SerializedName("VALID") VALID,
    @SerializedName("REJECTED") REJECTED,
}
