/*
 * Holds the poster section of an ad as Gson reads it from JSON. Every property is nullable and
 * defaults to null, so a key missing from the payload leaves its property null.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor. Each
 * SerializedName fixes the JSON key, so renaming a property leaves the wire format unchanged.
 */
data class AdPosterDto(
        @SerializedName("posterType") val posterType: String? = null,
        @SerializedName("randomUserId") val randomUserId: Long? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("memberSince") val memberSince: String? = null,
        @SerializedName("profileImageUrl") val profileImageUrl: String? = null,
        @SerializedName("phoneVerified") val phoneVerified: Boolean? = null,
        @SerializedName("paymentKycVerified") val paymentKycVerified: Boolean? = null,
        @SerializedName("isCarDealer") val isCarDealer: Boolean? = null,
        @SerializedName("isProseller") val isProseller: Boolean? = null,
        @SerializedName("companyLogo") val companyLogo: String? = null,
        @SerializedName("dealerLicenceNumber") val dealerLicenceNumber: String? = null,
        @SerializedName("publicPhoneNumber") val publicPhoneNumber: String? = null,
        @SerializedName("address") val address: String? = null
)
