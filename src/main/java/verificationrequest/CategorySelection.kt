package verificationrequest

import com.google.gson.annotations.SerializedName

/**
 * Body of the profile verify-otp request: the phone number and the code the user entered for it.
 */
data class CategorySelection(
    @SerializedName("phoneNumber")
    val phoneNumber: String,
    @SerializedName("otp")
    val otp: String,
)
