/*
 * Gson-mapped page of profile listings; both fields stay null when absent from the JSON.
 */
package app.listing

import com.google.gson.annotations.SerializedName

data class ListingAdResponse(
    @SerializedName("profileListingList")
    var profileListingList: List<ProfileListing>? = null,

    @SerializedName("totalCount")
    var totalCount: Long? = null
)
