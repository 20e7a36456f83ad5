/*
 * Lays out the body of an active ad's detail screen as a fixed top-to-bottom run of sections, and
 * routes each section's clicks to navigation or web callbacks. The composable reads almost
 * everything from adDetails, and AdMapping extension builders turn it into optional section data.
 * It also collects two view-model flows as state, so native ad or service review emissions
 * recompose the screen. The private helpers below follow one pattern: record a tracking event on
 * the view model first, then call a navigation callback. Screen callbacks take a screen name, an
 * Int that is always 0 here, and a source label.
 */
package com.ebay.app.domain.vip.ui.views.screens

import app.ad.details.AdDetails2
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonSecondary
import calls.CallLauncher
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.NavigationType
import com.ebay.app.domain.vip.ui.views.SummaryInfo
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping.AnciallryCardType
import dimens.Dimens
import dimens.defaultPadding
import org.koin.compose.koinInject
import theme.AccentColors
import app.ui.colors.DividerColors
import app.ui.colors.SurfaceColors
import theme.sectionBackground

/**
 * Only the summary and the details button sit in this composable's own Column. Every later section
 * and divider is emitted straight into the caller's layout scope, so the caller's container
 * decides how they stack. Optional sections are skipped when their builder returns null or an
 * empty group. Because the builders run on every recomposition, a changed adDetails reshapes the
 * screen without any extra state.
 */
@Composable
@Suppress("LongMethod")
internal fun ActiveAdBody(
    viewModel: VipViewModel,
    modifier: Modifier,
    adDetails: AdDetails2,
    onUserProfileClick: (String) -> Unit,
    onShowScreen: (String, Int, String) -> Unit,
    onOpenWebPage: (String) -> Unit,
    makePhoneCall: (String) -> Unit,
    onTCClicked: (String) -> Unit,
    sponsoredAdData: VipViewModel.MadAdViewData,
    onExternalBrowserOpen: (String) -> Unit,
) {
    // The result is grouped into overall, buy, apply and adopt cards, each with a title from
    // sectionNames(); every group below is drawn only when its list is non-empty.
    val ancillaryCardSections = with(AdMapping) { adDetails.buildAncillaryCards() }
    // A null value hides the native ad section; a later non-null emission recomposes and shows it.
    val nativeAdData by viewModel.nativeAdFlow().collectAsState()
    // Resolved through Koin during composition and used only by the employer seller profile click.
    val callLauncher: CallLauncher = koinInject()
    // Read further down, and only for ads whose services-for-hire flag is true.
    val serviceReviews by viewModel.serviceReviewsFlow().collectAsState()
    // A null result skips both the finance partnership card and the divider that comes before it.
    val financePartnership = with(AdMapping) { adDetails.buildInsurancePartnership() }
    // Captured during composition because the click lambda that needs it runs outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current

    Column(
        modifier = modifier.testTag("summaryColumn"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SummaryInfo(
            adDetails = adDetails,
            goToUserProfile = { sellerProfileUrl ->
                onUserProfileClick(sellerProfileUrl)
            },
        )
        Spacer(Modifier.height(20.dp).testTag("summaryInform"))
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Clicking tracks ClickShowDetails, stores the selected ad id and opens SnapshotTabs,
            // all through showDetailsTabs.
            ButtonSecondary(
                text = "View all details",
                onClick = {
                    showDetailsTabs(
                        viewModel = viewModel,
                        adDetails = adDetails,
                        onShowScreen = onShowScreen,
                    )
                },
                isCompact = true,
            )
        }
    }

    // The divider sits inside let, so an ad without a partnership gets neither the divider nor the
    // card.
    financePartnership?.let { partnership ->
        Divider(color = DividerColors.DefaultDivider)
        FinancePartnershipSection(
            modifier =
                Modifier
                    .padding(horizontal = Dimens.defaultPadding, vertical = 12.dp)
                    .clickable {
                        // Tracked with the TopVIP label, which tells this card apart from the
                        // LOAN_OPTIONS_AI ancillary card tracked as BottomVIP.
                        openTopLoanPartner(
                            viewModel = viewModel,
                            adDetails = adDetails,
                            onExternalBrowserOpen = onExternalBrowserOpen,
                            item = partnership,
                        )
                    }
                    .width(IntrinsicSize.Min)
                    .clip(RoundedCornerShape(8.dp))
                    .background(SurfaceColors.cardBackground),
            data = partnership,
        )
    }

    Divider(color = DividerColors.DefaultDivider)
    // Unlike the optional sections, the sponsored ad section is always emitted, whatever
    // sponsoredAdData holds.
    SponsoredAdViewSection(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 32.dp)
                .testTag("sponsoredAdViewSection"),
        sponsoredAdViewData = sponsoredAdData,
    )

    Divider(color = DividerColors.DefaultDivider)
    // A null service section skips both the section and its trailing divider, so no two dividers
    // end up next to each other.
    with(AdMapping) { adDetails.buildServiceSection() }?.let {
        ServiceExpertiseSection(
            modifier =
                Modifier
                    .padding(horizontal = Dimens.defaultPadding, vertical = Dimens.defaultPadding)
                    .fillMaxWidth(),
            data = it,
        )
        Divider(color = DividerColors.DefaultDivider)
    }

    VipScreenDescriptionSection(
        modifier =
            Modifier
                .padding(horizontal = Dimens.defaultPadding, vertical = 24.dp)
                .fillMaxWidth()
                .testTag("description"),
        adDetails = adDetails,
        viewModel = viewModel,
        onClick = {
            showFullDescription(
                viewModel = viewModel,
                adDetails = adDetails,
                onShowScreen = onShowScreen,
            )
        },
    )

    Divider(color = DividerColors.DefaultDivider)

    // Absent until nativeAdFlow emits a non-null value; the divider after this block is drawn
    // either way.
    nativeAdData?.let {
        CustomNativeAdSection(
            nativeAd = it,
            onTCClicked = { tcString ->
                onTCClicked(tcString)
            },
        )
    }

    Divider(color = DividerColors.DefaultDivider)

    // The services flag is compared with true so that a null value counts as no reviews. Even
    // when the flag is set, nothing is drawn until serviceReviews carries non-null data.
    if (adDetails.flags.isServicesForHireCategory == true) {
        // Leaving a review opens the form screen directly without tracking, while showing the
        // reviews goes through openServiceReviews, which tracks first with the label the section
        // supplies.
        serviceReviews.data?.let { data ->
            ServicesReviewSection(
                modifier =
                    Modifier
                        .padding(horizontal = Dimens.defaultPadding, vertical = Dimens.defaultPadding)
                        .fillMaxWidth(),
                data = data,
                onLeaveAReviewClicked = {
                    onShowScreen("ServiceReviewFormScreen", 0, "")
                },
                onShowReviewsClicked = { trackingString ->
                    openServiceReviews(
                        viewModel = viewModel,
                        adDetails = adDetails,
                        onShowScreen = onShowScreen,
                        trackingLabel = trackingString,
                    )
                },
            )
        }
    }
    // The four card groups are drawn in a fixed order: overall, buy, apply, adopt. Every card
    // click in them goes to dispatchAdCardAction, so the per-type behaviour lives there and not in
    // the section.
    if (ancillaryCardSections.overallCards().isNotEmpty()) {
        AncillaryCardsSection(
            modifier =
                Modifier
                    .padding(horizontal = Dimens.defaultPadding, vertical = Dimens.defaultPadding)
                    .fillMaxWidth(),
            sectionTitle = ancillaryCardSections.sectionNames().overallName(),
            cards = ancillaryCardSections.overallCards(),
            onClick = {
                dispatchAdCardAction(
                    navigationData = it,
                    viewModel = viewModel,
                    adDetails = adDetails,
                    onOpenWebPage = onOpenWebPage,
                    onShowScreen = onShowScreen,
                    onExternalBrowserOpen = onExternalBrowserOpen,
                )
            },
        )
    }
    if (ancillaryCardSections.buyCards().isNotEmpty()) {
        AncillaryCardsSection(
            modifier =
                Modifier
                    .padding(horizontal = Dimens.defaultPadding, vertical = Dimens.defaultPadding)
                    .fillMaxWidth(),
            sectionTitle = ancillaryCardSections.sectionNames().buyName(),
            cards = ancillaryCardSections.buyCards(),
            onClick = {
                dispatchAdCardAction(
                    navigationData = it,
                    viewModel = viewModel,
                    adDetails = adDetails,
                    onOpenWebPage = onOpenWebPage,
                    onShowScreen = onShowScreen,
                    onExternalBrowserOpen = onExternalBrowserOpen,
                )
            },
        )
    }
    if (ancillaryCardSections.applyCards().isNotEmpty()) {
        AncillaryCardsSection(
            modifier =
                Modifier
                    .padding(horizontal = Dimens.defaultPadding, vertical = Dimens.defaultPadding)
                    .fillMaxWidth(),
            sectionTitle = ancillaryCardSections.sectionNames().applyName(),
            cards = ancillaryCardSections.applyCards(),
            onClick = {
                dispatchAdCardAction(
                    navigationData = it,
                    viewModel = viewModel,
                    adDetails = adDetails,
                    onOpenWebPage = onOpenWebPage,
                    onShowScreen = onShowScreen,
                    onExternalBrowserOpen = onExternalBrowserOpen,
                )
            },
        )
    }
    if (ancillaryCardSections.adoptCards().isNotEmpty()) {
        // Only separate the adopt cards when a section is shown above them
        if (ancillaryCardSections.overallCards().isNotEmpty() || ancillaryCardSections.buyCards().isNotEmpty()) {
            Divider(color = DividerColors.DefaultDivider)
        }
        AncillaryCardsSection(
            modifier =
                Modifier
                    .padding(horizontal = Dimens.defaultPadding, vertical = Dimens.defaultPadding)
                    .fillMaxWidth(),
            sectionTitle = ancillaryCardSections.sectionNames().adoptName(),
            cards = with(AdMapping) { adDetails.buildAncillaryCards() }.adoptCards(),
            onClick = {
                dispatchAdCardAction(
                    navigationData = it,
                    viewModel = viewModel,
                    adDetails = adDetails,
                    onOpenWebPage = onOpenWebPage,
                    onShowScreen = onShowScreen,
                    onExternalBrowserOpen = onExternalBrowserOpen,
                )
            },
        )
    }

    // The inspection list is handed over as-is and is null whenever externalProviderData or its
    // additionalReaData is missing.
    if (adDetails.flags.realEstateCategory) {
        InspectionTimesScreen(
            listViewingTimes = adDetails.externalProviderData?.additionalReaData?.inspectionTimes,
            showMore = {
                trackShowAllInspections(
                    viewModel = viewModel,
                    adDetails = adDetails,
                    onShowScreen = onShowScreen,
                )
            },
            contactAgent = {
                openEnquireForm(onShowScreen = onShowScreen)
            },
        )
        // This divider belongs to the inspection block and is not drawn for ads outside real
        // estate.
        Divider(color = DividerColors.DefaultDivider)
    }

    // The auction block needs both the real-estate flag and a non-null auctionTime, and it adds no
    // divider of its own.
    if (adDetails.flags.realEstateCategory) {
        adDetails.externalProviderData?.additionalReaData?.auctionTime?.let {
            AuctionTimesScreen(auctionTime = it)
        }
    }

    // The smart cast in each branch lets the employer branch pass sellerProfile itself as section
    // data. Hidden profiles show the agency profile, whose call button is tracked in
    // onClickPhoneCall. Empty profiles show the plain seller profile, which opens a web page.
    when (val sellerProfile = with(AdMapping) { adDetails.buildSellerProfile(viewModel) }) {
        is AdMapping.SellerProfile.SellerProfileHidden -> {
            AgencyProfile(
                viewModel = viewModel,
                adDetails = adDetails,
                onCallClicked = { phoneNumber, trackingLabel ->
                    onClickPhoneCall(
                        viewModel = viewModel,
                        adDetails = adDetails,
                        makePhoneCall = makePhoneCall,
                        phoneNumber = phoneNumber,
                        trackingLabel = trackingLabel,
                    )
                },
            )
        }
        is AdMapping.SellerProfile.SellerProfileEmpty -> {
            SellerProfile(
                adDetails = adDetails,
                viewModel = viewModel,
                goToWebSite = {
                    onOpenWebPage(it)
                },
            )
        }
        is AdMapping.SellerProfile.EmployerSellerProfile -> {
            // Only the employer branch draws a divider before its section; the other two branches
            // start directly after the preceding content.
            Divider(color = DividerColors.DefaultDivider)
            EmployerSellerProfileSection(
                modifier =
                    Modifier
                        .padding(horizontal = Dimens.defaultPadding, vertical = Dimens.defaultPadding)
                        .background(color = AccentColors.sectionBackground),
                data = sellerProfile,
                onClick = {
                    onSellerProfileClick(
                        viewModel = viewModel,
                        adDetails = adDetails,
                        callLauncher = callLauncher,
                        context = context,
                        sellerNumber = it,
                    )
                },
            )
        }
    }

    Divider(color = DividerColors.DefaultDivider)

    // The cell is checked only when the ad has a website; clicking it still calls
    // openProfileWebsite, which does nothing when the URL is null.
    if (adDetails.flags.homelyListing) {
        val websiteUrl =
            adDetails.website
        HomelyListingCell(
            checked = websiteUrl != null,
            onClick = {
                openProfileWebsite(adDetails = adDetails, onOpenWebPage = onOpenWebPage)
            },
        )

        Divider(color = DividerColors.DefaultDivider)
    }
}

/**
 * Maps one ancillary card click to its behaviour by card type. Each known type except AUTO_RECORD
 * records a tracking event and then opens a screen or URL. Web-guide cards use onOpenWebPage with
 * trackEvent. Partner cards use onExternalBrowserOpen with trackViewEvent under the Partnerships
 * view. AUTO_RECORD leaves tracking and navigation to the view model. UNKNOWN returns without
 * tracking or navigating. For URL cards, navigationData.value is the address that gets opened.
 */
internal fun dispatchAdCardAction(
    navigationData: CardNavigationResource,
    viewModel: VipViewModel,
    adDetails: AdDetails2,
    onOpenWebPage: (String) -> Unit,
    onShowScreen: (String, Int, String) -> Unit,
    onExternalBrowserOpen: (String) -> Unit,
) {
    when (navigationData.type) {
        AnciallryCardType.UNKNOWN -> {
            return
        }

        AnciallryCardType.PPSR -> {
            viewModel.trackEvent(
                adDetails = adDetails,
                action = "ClickPPSRDetails",
                trackingValue = "",
            )
            // PPSR and FINANCE_CALCULATOR open in-app screens and ignore navigationData.value.
            onShowScreen("ZentaLiaReportScreen", 0, "")
            return
        }

        AnciallryCardType.CAR_INSPECT -> {
            viewModel.trackEvent(
                adDetails = adDetails,
                action = "ClickCarInspect",
                trackingValue = "",
            )
            onOpenWebPage(navigationData.value)
            return
        }

        AnciallryCardType.FINANCE_CALCULATOR -> {
            viewModel.trackEvent(
                adDetails = adDetails,
                action = "ShowFinanceCalc",
                trackingValue = "",
            )
            onShowScreen("FinanceCalculatorScreen", 0, "")
            return
        }

        AnciallryCardType.APPLY_WITH_CONFIDENCE -> {
            viewModel.trackEvent(
                adDetails = adDetails,
                action = "ClickFWOPayCalc",
                trackingValue = "",
            )
            onOpenWebPage(navigationData.value)
            return
        }

        AnciallryCardType.PET_INSURANCE -> {
            viewModel.trackEvent(
                adDetails = adDetails,
                action = "PetInsuranceClick",
                trackingValue = "",
            )
            onOpenWebPage(navigationData.value)
            return
        }

        AnciallryCardType.RSPCA_BUYER_GUIDE -> {
            viewModel.trackEvent(
                adDetails = adDetails,
                action = "ClickRSPCABuyerGuide",
                trackingValue = "",
            )
            onOpenWebPage(navigationData.value)
            return
        }

        // The BottomVIP label pairs with TopVIP in openTopLoanPartner, so analytics can tell which
        // of the two entry points to the same partner was used.
        AnciallryCardType.LOAN_OPTIONS_AI -> {
            viewModel.trackViewEvent(
                adDetails = adDetails,
                action = "PartnershipClickout",
                trackingValue = "LoanOptionsAI+BottomVIP",
                trackingView = "Partnerships",
            )
            onExternalBrowserOpen(navigationData.value)
            return
        }

        AnciallryCardType.AAMI_INSURANCE -> {
            viewModel.trackViewEvent(
                adDetails = adDetails,
                action = "PartnershipClickout",
                trackingValue = "AAMIInsurance+BottomVIP",
                trackingView = "Partnerships",
            )
            onExternalBrowserOpen(navigationData.value)
            return
        }

        // No tracking call is made here; the view model receives the navigation type and the
        // AutoRecord label instead of going through a callback.
        AnciallryCardType.AUTO_RECORD -> {
            viewModel.navigateTo(
                navigationType = NavigationType.REQUEST_AUTORECORD,
                trackingLabel = "AutoRecord",
            )
        }
    }
}

/**
 * The ad id is stored on the view model as a string (for example id 123 becomes "123") before
 * SnapshotTabs is requested, so it is already in place when that screen is shown. The tracking
 * value is null rather than an empty string.
 */
private fun showDetailsTabs(
    viewModel: VipViewModel,
    adDetails: AdDetails2,
    onShowScreen: (String, Int, String) -> Unit,
) {
    viewModel.trackEvent(
        adDetails = adDetails,
        action = "ClickShowDetails",
        trackingValue = null,
    )
    viewModel.setSelectedAdId(adDetails.id.toString())
    onShowScreen("SnapshotTabs", 0, "VIP")
}

/**
 * Tracks the top partnership click and then opens the partnership's own URL in the external
 * browser, not a URL taken from a card.
 */
private fun openTopLoanPartner(
    viewModel: VipViewModel,
    adDetails: AdDetails2,
    onExternalBrowserOpen: (String) -> Unit,
    item: AdMapping.FinancePartnershipData,
) {
    viewModel.trackViewEvent(
        adDetails = adDetails,
        action = "PartnershipClickout",
        trackingValue = "LoanOptionsAI+TopVIP",
        trackingView = "Partnerships",
    )
    onExternalBrowserOpen(item.url)
}

/**
 * Tracks the description click and opens the Description screen with the VIP source label, the
 * same label the details button uses.
 */
private fun showFullDescription(
    viewModel: VipViewModel,
    adDetails: AdDetails2,
    onShowScreen: (String, Int, String) -> Unit,
) {
    viewModel.trackEvent(
        adDetails = adDetails,
        action = "ClickShowFullDescription",
        trackingValue = null,
    )
    onShowScreen("Description", 0, "VIP")
}

/**
 * trackingLabel comes from the review section's callback, so this event's value depends on which
 * control in that section was tapped.
 */
private fun openServiceReviews(
    viewModel: VipViewModel,
    adDetails: AdDetails2,
    onShowScreen: (String, Int, String) -> Unit,
    trackingLabel: String,
) {
    viewModel.trackViewEvent(
        adDetails = adDetails,
        action = "ViewServiceReviews",
        trackingValue = trackingLabel,
        trackingView = "ServiceReviews",
    )
    onShowScreen("ServiceReviewListScreen", 0, "")
}

/**
 * Tracks with a null value and opens the full inspections screen; its InspectionTimes source label
 * matches openEnquireForm's.
 */
private fun trackShowAllInspections(
    viewModel: VipViewModel,
    adDetails: AdDetails2,
    onShowScreen: (String, Int, String) -> Unit,
) {
    viewModel.trackEvent(
        adDetails = adDetails,
        action = "ClickShowAllInspections",
        trackingValue = null,
    )
    onShowScreen("InspectionTimesMoreScreen", 0, "InspectionTimes")
}

/**
 * Only forwards to the view model's loader and adds no tracking.
 */
private fun requestServiceReviews(viewModel: VipViewModel) {
    viewModel.loadServiceReviews()
}

/**
 * The call is tracked as R2SPhoneBegin with the label from AgencyProfile and a value from
 * viewModel.eventValue(), read at click time, before makePhoneCall dials the number.
 */
private fun onClickPhoneCall(
    viewModel: VipViewModel,
    adDetails: AdDetails2,
    makePhoneCall: (String) -> Unit,
    phoneNumber: String,
    trackingLabel: String,
) {
    viewModel.trackEventWithValue(
        adDetails = adDetails,
        action = "R2SPhoneBegin",
        eventLabel = trackingLabel,
        value = viewModel.eventValue(),
    )
    makePhoneCall(phoneNumber)
}

/**
 * Opens the enquiry form without any tracking event, unlike the other inspection action.
 */
private fun openEnquireForm(onShowScreen: (String, Int, String) -> Unit) {
    onShowScreen("EnquireFormScreen", 0, "InspectionTimes")
}

private fun openProfileWebsite(
    adDetails: AdDetails2,
    onOpenWebPage: (String) -> Unit,
) {
    // Does nothing when the website URL is null, matching the cell's checked flag being false.
    adDetails.website?.let {
        onOpenWebPage(it)
    }
}

/**
 * sellerNumber comes from the employer section's click. The event is tracked with the GetInTouch
 * value before CallLauncher opens the pro seller profile, using the context captured during
 * composition.
 */
private fun onSellerProfileClick(
    viewModel: VipViewModel,
    adDetails: AdDetails2,
    callLauncher: CallLauncher,
    context: Context,
    sellerNumber: String,
) {
    viewModel.trackEvent(
        adDetails = adDetails,
        action = "ViewSellerProfile",
        trackingValue = "GetInTouch",
    )

    callLauncher.openProSellerProfile(context, sellerNumber)
}
