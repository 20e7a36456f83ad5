package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * additionalReaData is the only non-null field. The other four may be null.
 */
data class ExternalProviderData(
    @c_2("externalSourceAdId") val externalSourceAdId: String?,
    @c_2("sourceID") val sourceID: Long?,
    @c_2("additionalReaData") val additionalReaData: AdditionalListingData,
    @c_2("listingAgentsData") val listingAgentsData: List<ListingAgentsData>?,
    @c_2("reaAgencyData") val reaAgencyData: ReaAgencyData?
)
