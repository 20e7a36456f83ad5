package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only agencyId and name are non-null; every contact, photo and profile-link field may be null.
 */
data class ListingAgentsData(
    @c_2("agencyId") var agencyId: String,
    @c_2("name") var name: String,
    @c_2("phoneNumber") var phoneNumber: String?,
    @c_2("uniqueListingAgentId") var uniqueListingAgentId: String?,
    @c_2("profilePhotoUrl") var profilePhotoUrl: String?,
    @c_2("facebookUrl") var facebookUrl: String?,
    @c_2("twitterUrl") var twitterUrl: String?,
    @c_2("linkedInUrl") var linkedInUrl: String?,
    @c_2("email") var email: String?
)
