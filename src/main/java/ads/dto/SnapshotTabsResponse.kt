/*
 * Snapshot tabs as four nullable lists; none has a default, so code that builds it must pass all
 * four.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class SnapshotTabsResponse(
    @SerializedName("details")
    val details: List<DetailsResponse>?,
    @SerializedName("features")
    val features: List<String>?,
    @SerializedName("specs")
    val specs: List<SpecsResponse>?,
    @SerializedName("listingInfo")
    val listingInfo: List<ListingInfoResponse>?
)
