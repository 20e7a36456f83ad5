/*
 * Gson model of rental bond text plus a link, read from JSON keys title and url.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class RentalBondInfo(
    @SerializedName("rentalBond")
    val rentalBond: String?,
    @SerializedName("title")
    val rentalBondUrlTitle: String?,
    @SerializedName("url")
    val rentalBondUrl: String?,
)
