package app.user.profile

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, even userId and counts. Dates arrive as raw strings and are not parsed
 * here. Counts are Long and verificationLevel is Int.
 */
data class UserProfileResponse(
    @c_2("acceptsPaypal") val acceptsPaypal: Boolean?,
    @c_2("suburb") val suburb: String?,
    @c_2("displayName") val displayName: String?,
    @c_2("emailVerified") val emailVerified: Boolean?,
    @c_2("latestActivityDate") val latestActivityDate: String?,
    @c_2("paymentsOptedIn") val paymentsOptedIn: Boolean?,
    @c_2("paypalP2PLinked") val paypalP2PLinked: Boolean?,
    @c_2("profilePhotoEnabled") val profilePhotoEnabled: Boolean?,
    @c_2("profilePhotoUrl") val profilePhotoUrl: String?,
    @c_2("proseller") val proseller: Boolean?,
    @c_2("registrationDate") val registrationDate: String?,
    @c_2("userId") val userId: Long?,
    @c_2("userProfileRating") val userProfileRating: UserProfileRating?,
    @c_2("activeListingCount") val activeListingCount: Long?,
    @c_2("soldListingCount") val soldListingCount: Long?,
    @c_2("activeLabel") val activeLabel: String?,
    @c_2("joinedLabel") val joinedLabel: String?,
    @c_2("userPhoneVerification") val userPhoneVerification: UserPhoneVerification?,
    @c_2("verificationLevel") val verificationLevel: Int?
)
