/*
 * Turns a make offer button tap into a tracked navigation event, chosen by the CTA type in the
 * offer data. Both actions read the currently loaded ad, then log and stop if it is null.
 * Otherwise they send a ClickButton tracking event and emit the navigation action. A null CTA type
 * does nothing.
 */
package com.ebay.app.domain.vip.ui.viewmodels

import android.util.Log
import com.ebay.app.domain.vip.ui.views.utilities.PaymentMakeOffer
import vip.navigation.VipNavigationAction

/**
 * Handle Make Offer CTA action.
 * Navigate to MakeOffer or to the chat for an existing offer, using the ad
 * details that are currently loaded.
 */
internal suspend fun VipViewModel.handleMakeOfferCta(makeOfferData: PaymentMakeOffer.MakeOfferData) {
    when (makeOfferData.cta) {
        PaymentMakeOffer.MakeOfferCtaType.MAKE_OFFER -> {
            val adDetails = currentAd.value
            if (adDetails == null) {
                Log.e("VipViewModel", "Cannot navigate to Make Offer: adDetails is null")
                return
            }
            trackEvent(adDetails, "ClickButton", clickName = "MakeOffer", trackingName = "BuyerMakeAnOffer")
            // The intent data combines the loaded ad with the offer data passed in.
            navigationEventsSource.emit(
                VipNavigationAction.NavigateToMakeOffer(
                    makeOfferIntentData = com.ebay.app.domain.vip.ui.views.utilities.MakeOfferIntentData.createIntentData(adDetails, makeOfferData)
                )
            )
        }
        PaymentMakeOffer.MakeOfferCtaType.SEE_OFFER -> {
            val adDetails = currentAd.value
            if (adDetails == null) {
                Log.e("VipViewModel", "Cannot navigate to Chat to view offer: adDetails is null")
                return
            }
            trackEvent(adDetails, "ClickButton", clickName = "SeeOffer", trackingName = "BuyerMakeAnOffer")
            // Seeing an existing offer opens the chat for the ad instead of the make offer screen,
            // and only the ad is passed.
            navigationEventsSource.emit(VipNavigationAction.NavigateToChat(adDetails))
        }
        // No CTA type: nothing to do
        null -> Unit
    }
}
