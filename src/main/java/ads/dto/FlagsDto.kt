/*
 * Collects optional Boolean switches read from an ad's JSON. Each one has three states: true,
 * false, or null when the key is absent.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

/**
 * Comparing with true, as in flags?.jobsCategory == true, treats a missing flag as false without a
 * non-null assertion.
 */
data class FlagsDto(
        @SerializedName("velbeMex") val velbeMex: Boolean? = null,
        @SerializedName("showPostSuccessMessage") val showPostSuccessMessage: Boolean? = null,
        @SerializedName("showEditSuccessMessage") val showEditSuccessMessage: Boolean? = null,
        @SerializedName("isProSellerAdmin") val isProSellerAdmin: Boolean? = null,
        @SerializedName("quaveRiaAllowed") val quaveRiaAllowed: Boolean? = null,
        @SerializedName("jobsCategory") val jobsCategory: Boolean? = null,
        @SerializedName("petsCategory") val petsCategory: Boolean? = null,
        @SerializedName("servicesForHireCategory") val servicesForHireCategory: Boolean? = null,
        @SerializedName("carsVansUtesCategory") val carsVansUtesCategory: Boolean? = null,
        @SerializedName("isRealEstateCategory") val isRealEstateCategory: Boolean? = null,
        @SerializedName("isExternalRealEstateListing") val isExternalRealEstateListing: Boolean? = null
)
