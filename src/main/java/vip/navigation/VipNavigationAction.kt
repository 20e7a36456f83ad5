package vip.navigation

import app.ad.details.AdDetails2
import com.ebay.app.domain.vip.ui.views.utilities.MakeOfferIntentData

/**
 * Sealed, so a when over navigation actions must handle both the make-offer case and the chat
 * case.
 */
sealed class VipNavigationAction {

    /**
     * Encapsulates the data needed to launch the make an offer page
     * @param makeOfferIntentData
     */
    data class NavigateToMakeOffer(val makeOfferIntentData: MakeOfferIntentData) : VipNavigationAction()

    /**
     * Navigate to the chat page
     * @param adDetails: The data model that contains information about the ad to be passed to the Chat page
     */
    data class NavigateToChat(val adDetails: AdDetails2) : VipNavigationAction()
}
