package userprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The phone/identity verification state of a profile ("userPhoneVerification").
 */
data class IdentityVerification(
    @Expose @SerializedName("verified") private var verified: Boolean? = null,
    @Expose @SerializedName("fullyVerified") private val fullyVerified: Boolean? = null,
) {
    fun isVerified(): Boolean = verified == true

    /** Fully verified needs the server's flag and a verified state. */
    fun isFullyVerified(): Boolean = fullyVerified == true && isVerified()

    fun setVerified(verified: Boolean) {
        this.verified = verified
    }
}
