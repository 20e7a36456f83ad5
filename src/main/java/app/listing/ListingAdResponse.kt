package app.listing

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to null, so callers must handle absent values.
 */
data class ListingAdResponse(
    @c_2("profileListingList")
    var profileListingList: List<ProfileListing>? = null,

    @c_2("totalCount")
    var totalCount: Long? = null
)
