/*
 * Gson model that bundles an ad's external source id and numeric source id with additional listing
 * data, listing agent entries and agency data.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class ExternalProviderData(
    @SerializedName("externalSourceAdId") val externalSourceAdId: String?,
    @SerializedName("sourceID") val sourceID: Long?,
    @SerializedName("additionalReaData") val additionalReaData: AdditionalListingData,
    @SerializedName("listingAgentsData") val listingAgentsData: List<ListingAgentsData>?,
    @SerializedName("reaAgencyData") val reaAgencyData: ReaAgencyData?
)
