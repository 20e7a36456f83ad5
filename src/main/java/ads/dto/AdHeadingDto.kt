/*
 * Holds the heading data of an ad as Gson reads it from JSON: title lines, state flags and rental
 * bond text.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so absent JSON keys stay null rather than false or empty.
 */
data class AdHeadingDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subTitle")
    val subTitle: String?,
    @SerializedName("urgent")
    val urgent: Boolean?,
    @SerializedName("negotiable")
    val negotiable: Boolean?,
    @SerializedName("auction")
    val auction: Boolean?,
    @SerializedName("depositTaken")
    val depositTaken: Boolean?,
    @SerializedName("underOffer")
    val underOffer: Boolean?,
    @SerializedName("rentalBond")
    val rentalBond: String?,
    @SerializedName("rentalBondInfo")
    val rentalBondInfo: String?,
    @SerializedName("document")
    val document: String?,
)
