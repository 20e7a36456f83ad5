package otp

import com.google.gson.annotations.SerializedName

/**
 * The user's phone verification state as the verification service reports it, e.g. "VERIFIED",
 * "PENDING_VERIFICATION"; null when the service sends none.
 */
data class VerificationStatus(
    @SerializedName("status")
    val status: String?
)
