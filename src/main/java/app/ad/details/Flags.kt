package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * The first four flags are non-null Booleans. The rest are nullable, so null is a third state
 * besides true and false.
 */
data class Flags (
    @c_2("realEstateCategory") val realEstateCategory: Boolean,
    @c_2("externalRealEstateListing") val externalRealEstateListing: Boolean,
    @c_2("homelyListing") val homelyListing: Boolean,
    @c_2("velbeMex") val velbeMex: Boolean,
    @c_2("carsVansUtesCategory") val isCarsVansUtesCategory: Boolean?,
    @c_2("petsCategory") val isPetsCategory: Boolean?,
    @c_2("showCaravansDisclaimer") val showCaravansDisclaimer: Boolean?,
    @c_2("underServicedListing") val underServicedListing: Boolean?,
    @c_2("servicesForHireCategory") val isServicesForHireCategory: Boolean?,
    @c_2("highlighted") val isHighlighted: Boolean = false,
    @c_2("featured") val isFeatured: Boolean = false,
    @c_2("enquiryEnabled") val isEnquiryEnabled: Boolean = false,
    @c_2("hidden") val isHidden: Boolean = false,
)
