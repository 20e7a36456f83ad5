package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so url and title may each be missing.
 */
data class RentalBondInfo(
    @c_2("rentalBond")
    val rentalBond: String?,
    @c_2("title")
    val rentalBondUrlTitle: String?,
    @c_2("url")
    val rentalBondUrl: String?,
)
