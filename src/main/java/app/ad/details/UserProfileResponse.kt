/*
 * Gson model of a user's public profile: identity, location, verification flags, payment options,
 * listing counts and display labels, with nested phone verification and rating data.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * All nineteen fields are nullable, so a missing key yields null rather than a default. Dates stay
 * raw strings with no parsing here, and the listing counts are Long. userId also appears inside
 * the nested userProfileRating.
 */
data class UserProfileResponse(

    @SerializedName("acceptsPaypal")
    val acceptsPaypal: Boolean?,

    @SerializedName("suburb")
    val suburb: String?,

    @SerializedName("displayName")
    val displayName: String?,

    @SerializedName("emailVerified")
    val emailVerified: Boolean?,

    @SerializedName("latestActivityDate")
    val latestActivityDate: String?,

    @SerializedName("paymentsOptedIn")
    val paymentsOptedIn: Boolean?,

    @SerializedName("paypalP2PLinked")
    val paypalP2PLinked: Boolean?,

    @SerializedName("profilePhotoEnabled")
    val profilePhotoEnabled: Boolean?,

    @SerializedName("profilePhotoUrl")
    val profilePhotoUrl: String?,

    @SerializedName("proseller")
    val proseller: Boolean?,

    @SerializedName("registrationDate")
    val registrationDate: String?,

    @SerializedName("userId")
    val userId: Long?,

    @SerializedName("userPhoneVerification")
    val userPhoneVerification: UserPhoneVerification?,

    @SerializedName("userProfileRating")
    val userProfileRating: UserProfileRating?,

    @SerializedName("activeListingCount")
    val activeListingCount: Long?,

    @SerializedName("soldListingCount")
    val soldListingCount: Long?,

    @SerializedName("activeLabel")
    val activeLabel: String?,

    @SerializedName("joinedLabel")
    val joinedLabel: String?,

    @SerializedName("verificationLevel")
    val verificationLevel: Int?
)
