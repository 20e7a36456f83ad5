package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each flag is a nullable Boolean, so null is a third state distinct from false; checks need ==
 * true.
 */
data class AdHeadingData(
    @c_2("title")
    var title: String,
    @c_2("subTitle")
    var subTitle: String?,
    @c_2("document")
    var document: Document?,
    @c_2("underOffer")
    var underOffer: Boolean?,
    @c_2("auction")
    var auction: Boolean?,
    @c_2("urgent")
    var urgent: Boolean?,
    @c_2("negotiable")
    var negotiable: Boolean?,
    @c_2("depositTaken")
    var depositTaken: Boolean?,
    @c_2("rentalBond")
    var rentalBond: String?,
    @c_2("rentalBondInfo")
    var rentalBondInfo: RentalBondInfo?,
)
