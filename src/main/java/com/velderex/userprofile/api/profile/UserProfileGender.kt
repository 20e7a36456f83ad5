package com.velderex.userprofile.api.profile

import com.google.gson.annotations.SerializedName

/**
 * The gender a user profile states, as sent by the profile API.
 */
enum class UserProfileGender {
    @SerializedName("MALE") MALE,
    @SerializedName("FEMALE") FEMALE,
    @SerializedName("UNKNOWN") UNKNOWN,
}
