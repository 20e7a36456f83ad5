package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only source is non-null; every other field may be null. userId is a Long, while externalAgencyId
 * stays a string.
 */
data class ReaAgencyData(
    @c_2("userId") var userId: Long?,
    @c_2("agencyName") var agencyName: String?,
    @c_2("franchiseName") var franchiseName: String?,
    @c_2("externalAgencyId") var externalAgencyId: String?,
    @c_2("logo") var logo: String?,
    @c_2("logoColorHex") var logoColorHex: String?,
    @c_2("description") var description: String?,
    @c_2("website") var website: String?,
    @c_2("source") var source: String,
    @c_2("status") var status: String?,
    @c_2("email") var email: String?,
    @c_2("phoneNumber") var phoneNumber: String?,
    @c_2("address") var address: String?
)
