/*
 * Gson model of an ad's boolean flags covering category membership, listing origin, and highlight,
 * feature, enquiry and hidden states.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * Nullable flags read null when their key is absent, while the non-null ones read false, either
 * from a default or from the JVM primitive. Several property names carry an is prefix that the
 * JSON keys lack, so parsing depends only on the SerializedName values.
 */
data class Flags (
    @SerializedName("realEstateCategory") val realEstateCategory: Boolean,
    @SerializedName("externalRealEstateListing") val externalRealEstateListing: Boolean,
    @SerializedName("homelyListing") val homelyListing: Boolean,
    @SerializedName("velbeMex") val velbeMex: Boolean,
    @SerializedName("carsVansUtesCategory") val isCarsVansUtesCategory: Boolean?,
    @SerializedName("petsCategory") val isPetsCategory: Boolean?,
    @SerializedName("showCaravansDisclaimer") val showCaravansDisclaimer: Boolean?,
    @SerializedName("underServicedListing") val underServicedListing: Boolean?,
    @SerializedName("servicesForHireCategory") val isServicesForHireCategory: Boolean?,
    @SerializedName("highlighted") val isHighlighted: Boolean = false,
    @SerializedName("featured") val isFeatured: Boolean = false,
    @SerializedName("enquiryEnabled") val isEnquiryEnabled: Boolean = false,
    @SerializedName("hidden") val isHidden: Boolean = false,
)
