/*
 * Holds one listing agent's contact and profile details, mapped from JSON keys.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * Only agencyId and name are non-null. The phone, email, id, photo and social links are all
 * nullable and may be missing.
 */
data class ListingAgentsData(
    @SerializedName("agencyId") var agencyId: String,
    @SerializedName("name") var name: String,
    @SerializedName("phoneNumber") var phoneNumber: String?,
    @SerializedName("uniqueListingAgentId") var uniqueListingAgentId: String?,
    @SerializedName("profilePhotoUrl") var profilePhotoUrl: String?,
    @SerializedName("facebookUrl") var facebookUrl: String?,
    @SerializedName("twitterUrl") var twitterUrl: String?,
    @SerializedName("linkedInUrl") var linkedInUrl: String?,
    @SerializedName("email") var email: String?
)
