package app.profile

import com.google.gson.annotations.SerializedName

/**
 * Nested business details.
 */
data class BusinessInfo(
    @SerializedName("businessAddress") val businessAddress: String?,
    @SerializedName("hoursOfOperationAdditionalText") val hoursOfOperationAdditionalText: String?,
    @SerializedName("latitude") val latitude: String?,
    @SerializedName("logoUrl") val logoUrl: String?,
    @SerializedName("longitude") val longitude: String?,
    @SerializedName("mondayToFridayFrom") val mondayToFridayFrom: String?,
    @SerializedName("mondayToFridayTo") val mondayToFridayTo: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("tradingHours") val tradingHours: List<String>?,
    @SerializedName("websiteUrl") val websiteUrl: String?,
    @SerializedName("about") val about: String?,
    @SerializedName("dealerLicenseNo") val dealerLicenseNo: String?
)
