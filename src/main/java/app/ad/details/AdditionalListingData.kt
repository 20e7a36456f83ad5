package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only listingSource is non-null; inspection times, auction time and external URL may each be
 * absent.
 */
data class AdditionalListingData(

    @c_2("listingSource")
    val listingSource: String,

    @c_2("inspectionTimes")
    val inspectionTimes: List<InspectionTime>?,

    @c_2("auctionTime")
    val auctionTime: AuctionTime?,

    @c_2("externalListingUrl")
    val externalListingUrl: String?
) {
    /**
     * Prints all four fields, including null ones, under the label shown here.
     */
    override fun toString(): String =
        "AdditionalReaData(listingSource=$listingSource, inspectionTimes=$inspectionTimes, auctionTime=$auctionTime, externalListingUrl=$externalListingUrl)"
}
