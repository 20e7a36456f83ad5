/*
 * Holds the heading section of an ad as parsed from JSON: a title, plus optional subtitle,
 * document, rental bond details and status flags.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * Each flag is a nullable Boolean, so null, meaning missing, is different from an explicit false.
 */
data class AdHeadingData(
    @SerializedName("title")
    var title: String,
    @SerializedName("subTitle")
    var subTitle: String?,
    @SerializedName("document")
    var document: Document?,
    @SerializedName("underOffer")
    var underOffer: Boolean?,
    @SerializedName("auction")
    var auction: Boolean?,
    @SerializedName("urgent")
    var urgent: Boolean?,
    @SerializedName("negotiable")
    var negotiable: Boolean?,
    @SerializedName("depositTaken")
    var depositTaken: Boolean?,
    @SerializedName("rentalBond")
    var rentalBond: String?,
    @SerializedName("rentalBondInfo")
    var rentalBondInfo: RentalBondInfo?,
)
