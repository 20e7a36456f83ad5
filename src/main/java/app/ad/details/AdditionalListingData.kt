/*
 * Gson model of extra listing data: its source, optional inspection and auction times, and an
 * optional external link.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class AdditionalListingData(

    @SerializedName("listingSource")
    val listingSource: String,

    @SerializedName("inspectionTimes")
    val inspectionTimes: List<InspectionTime>?,

    @SerializedName("auctionTime")
    val auctionTime: AuctionTime?,

    @SerializedName("externalListingUrl")
    val externalListingUrl: String?
) {
    /**
     * Prints the four properties in declaration order after a fixed label.
     */
    override fun toString(): String =
        "AdditionalReaData(listingSource=$listingSource, inspectionTimes=$inspectionTimes, auctionTime=$auctionTime, externalListingUrl=$externalListingUrl)"
}
