/*
 * Holds an agency profile decoded by Gson: ids, agency and franchise names, logo with its colour
 * hex, description, website, contact details, and source and status strings.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * Source alone is declared non-null; every other field is nullable.
 */
data class ReaAgencyData(
    @SerializedName("userId") var userId: Long?,
    @SerializedName("agencyName") var agencyName: String?,
    @SerializedName("franchiseName") var franchiseName: String?,
    @SerializedName("externalAgencyId") var externalAgencyId: String?,
    @SerializedName("logo") var logo: String?,
    @SerializedName("logoColorHex") var logoColorHex: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("website") var website: String?,
    @SerializedName("source") var source: String,
    @SerializedName("status") var status: String?,
    @SerializedName("email") var email: String?,
    @SerializedName("phoneNumber") var phoneNumber: String?,
    @SerializedName("address") var address: String?
)
