package verificationrequest

import com.google.gson.annotations.SerializedName

/**
 * Body of the profile send-otp request: the phone number the code is sent to.
 */
data class CategoryNode(
    @SerializedName("phoneNumber")
    val phoneNumber: String,
)
