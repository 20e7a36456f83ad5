/*
 * Acts on one navigation request coming from the view model. It switches on
 * navigatorData.navigationType, performs the matching side effect (alert setup, phone call, chat,
 * or asking the host to show a form screen) and then calls viewModel.resetNavigation.
 * ENQUIRE_ABOUT_LOAN and IDLE do nothing and do not reset.
 */
package com.ebay.app.domain.vip.ui.views.screens

import android.content.Context
import app.ad.details.AdDetails2
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.NavigationType
import com.ebay.app.domain.vip.ui.views.NavigatorData
import com.ebay.app.domain.vip.ui.views.enquireform.EnquiryType
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import vip.navigation.VipPageNavigator
import app.listing3.PriceKind

fun handleNavigation(
    context: Context,
    navigatorData: NavigatorData,
    adDetails: AdDetails2,
    viewModel: VipViewModel,
    vipNavigation: VipPageNavigator,
    onShowScreen: (String, Int, String) -> Unit,
    makePhoneCall: (String) -> Unit,
) {
    when (navigatorData.navigationType) {
        NavigationType.LOGIN -> {
            // LOGIN launches the search alert setup with navigatorData's request code rather than
            // opening a screen through onShowScreen.
            vipNavigation.launchSearchAlertSetup(context, navigatorData.requestCode)
            viewModel.resetNavigation()
        }
        NavigationType.MAKE_PHONE_CALL -> {
            // Only external property listings dial directly, and only when they carry a phone
            // number; every other seller type opens chat with PriceKind.Other. For example, an
            // external listing flagged underServicedListing fires R2SPhoneBegin and then
            // underserviced_lead before dialing.
            when (val sellerType = viewModel.getSellerType(adDetails)) {
                is VipViewModel.ListingType.ExternalPropertyListing -> {
                    viewModel.trackEvent(adDetails, "R2SPhoneBegin", null, trackingContext = viewModel.trackingContext)
                    if (adDetails.flags.underServicedListing == true) {
                        viewModel.trackEvent(adDetails, "underserviced_lead", null, trackingContext = viewModel.trackingContext)
                    }
                    sellerType.phoneNumber?.let { makePhoneCall(it) }
                }
                else -> {
                    vipNavigation.openChatWithSearchResult(
                        context,
                        PriceKind.Other,
                        with(AdMapping) { adDetails.toAdDetails() },
                        null,
                        viewModel.trackingContext,
                    )
                }
            }

            // The reset runs after both branches, including when the phone number is null and
            // nothing is launched.
            viewModel.resetNavigation()
        }
        NavigationType.SEND_MESSAGE -> {
            viewModel.trackEvent(adDetails, "R2SChatBegin", null, trackingContext = viewModel.trackingContext)
            vipNavigation.openChatWithSearchResult(
                context,
                PriceKind.Free,
                with(AdMapping) { adDetails.toAdDetails() },
                null,
                viewModel.trackingContext,
            )
            viewModel.resetNavigation()
        }
        NavigationType.SEND_ENQUIRY -> {
            // Sets the enquiry type on the view model before asking the host to show
            // EnquireFormScreen. The auto-record case below opens the same screen with its own
            // type and a fixed tracking label.
            viewModel.setEnquiryType(EnquiryType.ENQUIRY)
            onShowScreen("EnquireFormScreen", 0, navigatorData.trackingLabel)
            viewModel.resetNavigation()
        }
        NavigationType.REQUEST_AUTORECORD -> {
            viewModel.setEnquiryType(EnquiryType.AUTO_RECORD)
            onShowScreen("EnquireFormScreen", 0, "AutoRecord")
            viewModel.resetNavigation()
        }
        NavigationType.LEAVE_SERVICE_REVIEW -> {
            onShowScreen("ServiceReviewFormScreen", 0, "")
            viewModel.resetNavigation()
        }
        NavigationType.ENQUIRE_ABOUT_LOAN -> { } // no-op
        NavigationType.IDLE -> { } // no-op
    }
}
