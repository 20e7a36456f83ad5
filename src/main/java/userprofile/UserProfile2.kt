/*
 * Holds one user's profile as parsed by Gson, with every property nullable and defaulting to null,
 * so a JSON key that is absent leaves its property null rather than failing. Each property carries
 * @Expose, so it is still read and written when Gson is set to include only exposed fields. JSON
 * keys mostly match property names, but averageMessagingResponseTimeMS is read from
 * "avgMessagingResponseTimeMS". paymentsOptedIn is the only var: changing it after parsing also
 * changes the generated equals and hashCode, so an instance stored in a hash set or map key can no
 * longer be found.
 */
package userprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.velderex.userprofile.api.profile.UserProfileAdyenVerificationStatus
import com.velderex.userprofile.api.profile.UserProfileGender

/**
 * The fields of a user profile.
 */
data class UserProfile2(
    @Expose @SerializedName("userId") val userId: String? = null,
    @Expose @SerializedName("hashedUserId") val hashedUserId: String? = null,
    @Expose @SerializedName("displayName") val displayName: String? = null,
    @Expose @SerializedName("nickname") val nickname: String? = null,
    @Expose @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @Expose @SerializedName("registrationDate") val registrationDate: String? = null,
    @Expose @SerializedName("email") val email: String? = null,
    @Expose @SerializedName("hashedEmail") val hashedEmail: String? = null,
    @Expose @SerializedName("hashedEmailHex") val hashedEmailHex: String? = null,
    @Expose @SerializedName("userActiveAdCount") val userActiveAdCount: Int? = null,
    @Expose @SerializedName("userHistoricalAdCount") val userHistoricalAdCount: Int? = null,
    @Expose @SerializedName("paymentsOptedIn") var paymentsOptedIn: Boolean? = null,
    @Expose @SerializedName("paymentsDisabled") val paymentsDisabled: Boolean? = null,
    @Expose @SerializedName("adyenVerificationStatus") val adyenVerificationStatus: UserProfileAdyenVerificationStatus? = null,

    @Expose @SerializedName("latestActivityDate") val latestActivityDate: String? = null,
    @Expose @SerializedName("emailVerified") val emailVerified: Boolean? = null,
    @Expose @SerializedName("userPhoneVerification") val userPhoneVerification: IdentityVerification? = null,
    @Expose @SerializedName("emailOptIns") val emailOptIns: UserProfileBadges? = null,

    // Photos
    @Expose @SerializedName("profilePhotoUrl") val profilePhotoUrl: String? = null,
    @Expose @SerializedName("profilePhotoEnabled") val profilePhotoEnabled: Boolean? = null,

    @Expose @SerializedName("billingAddress") val billingAddress: UserProfileAddress? = null,

    // Messaging
    @Expose @SerializedName("averageMessagingResponseTime") val averageMessagingResponseTime: String? = null,
    @Expose @SerializedName("avgMessagingResponseTimeMS") val averageMessagingResponseTimeMS: Long? = null,
    @Expose @SerializedName("messagingResponseRate") val messagingResponseRate: Int? = null,
    @Expose @SerializedName("socialProviders") val socialProviders: List<String>? = null,

    @Expose @SerializedName("gender") val gender: UserProfileGender? = null,
    @Expose @SerializedName("ageRange") val ageRange: UserProfileAgeRange? = null,
    @Expose @SerializedName("postcode") val postcode: String? = null,
    @Expose @SerializedName("businessInfo") val businessInfo: UserProfilePhone? = null,
    @Expose @SerializedName("employerProfileUrl") val employerProfileUrl: String? = null,
) {
    // Replaces the generated data class text with a hand-written one under a fixed label other
    // than the class name, listing each property in declared order by its Kotlin name rather than
    // its JSON key. Nested objects print through their own toString, and nulls print as "null".
    // Because the list is written out by hand, a property added to the constructor will not appear
    // here unless it is also added to this string. The output includes email, phone number and
    // billing address values in full.
    override fun toString(): String =
        "GumtreeUserProfile(userId=$userId, hashedUserId=$hashedUserId, displayName=$displayName" +
            ", nickname=$nickname, phoneNumber=$phoneNumber, registrationDate=$registrationDate" +
            ", email=$email, hashedEmail=$hashedEmail, hashedEmailHex=$hashedEmailHex" +
            ", userActiveAdCount=$userActiveAdCount, userHistoricalAdCount=$userHistoricalAdCount" +
            ", paymentsOptedIn=$paymentsOptedIn, paymentsDisabled=$paymentsDisabled" +
            ", adyenVerificationStatus=$adyenVerificationStatus, latestActivityDate=$latestActivityDate" +
            ", emailVerified=$emailVerified, userPhoneVerification=$userPhoneVerification" +
            ", emailOptIns=$emailOptIns, profilePhotoUrl=$profilePhotoUrl" +
            ", profilePhotoEnabled=$profilePhotoEnabled, billingAddress=$billingAddress" +
            ", averageMessagingResponseTime=$averageMessagingResponseTime" +
            ", averageMessagingResponseTimeMS=$averageMessagingResponseTimeMS" +
            ", messagingResponseRate=$messagingResponseRate, socialProviders=$socialProviders" +
            ", gender=$gender, ageRange=$ageRange, postcode=$postcode, businessInfo=$businessInfo" +
            ", employerProfileUrl=$employerProfileUrl)"
}
