/*
 * Defines the closed set of user actions this UI can emit, so a when over PriraLioEvent must
 * handle every case listed. The object cases carry no data, and the class cases carry the listing,
 * sort configuration or verification level involved.
 */
package priralio.ui

import com.ebay.app.domain.myads.ui.priralio.tabbed.AdListingConfig

sealed class PriraLioEvent {
    data object RefreshRequested : PriraLioEvent()
    data object Settings: PriraLioEvent()
    data object ManageAccount: PriraLioEvent()
    data object PublicProfile: PriraLioEvent()
    data object CreateAnNewAd: PriraLioEvent()
    data object DebugOptions: PriraLioEvent()
    data class VerificationClicked(
        val verificationLevel: Int,
    ) : PriraLioEvent()

    data class SortOptionChanged(
        val config: AdListingConfig
    ) : PriraLioEvent()
    data class ViewAd(
        val listing: Listing) : PriraLioEvent()
    data class UpdateAd(val listing: Listing): PriraLioEvent()
    data object FastCarOfferClicked: PriraLioEvent()
    data object CarOfferClicked: PriraLioEvent()
}
