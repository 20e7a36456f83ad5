/*
 * Builds the scrolling body of an ad detail page as one Compose column. It takes its inputs from a
 * VipSuccessScreenArguments bundle and from three state flows on the view model. Sections are
 * stacked top to bottom: an image carousel or a fixed gap, an optional agency banner, the heading,
 * and a body that depends on the ad status. After those come the sponsored ad, optional articles,
 * optional similar listings, the safety section, metadata and an optional disclaimer. Click
 * lambdas built inside the composable call the private helpers below, which pass each click on to
 * a callback, navigator or launcher, some after sending a tracking event through the view model.
 */
package com.ebay.app.domain.vip.ui.views

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ad.details.AdDetails2
import app.ui.colors.CopyColors
import app.ui.colors.DividerColors
import app.ui.colors.defaultColor
import app.icons.MeteorIcons
import icons.carsGuideLogo
import vip.navigation.VipPageNavigator
import similarads.SimilarAdsNavigation
import app.ui.spacing.Spacing
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.TitleStyles
import calls.CallLauncher
import com.ebay.app.domain.vip.api.model.AdStatus
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.screens.AdMetadataSection
import com.ebay.app.domain.vip.ui.views.screens.ActiveAdBody
import com.ebay.app.domain.vip.ui.views.screens.AdHeading
import com.ebay.app.domain.vip.ui.views.screens.AgencyBanner
import com.ebay.app.domain.vip.ui.views.screens.ExpiredAdBody
import com.ebay.app.domain.vip.ui.views.screens.ImageCarousel
import com.ebay.app.domain.vip.ui.views.screens.SafetyAndSecuritySection
import com.ebay.app.domain.vip.ui.views.screens.SimilarListingSection
import com.ebay.app.domain.vip.ui.views.screens.SponsoredAdViewSection
import com.ebay.app.domain.vip.ui.views.screens.VipDisclaimerSection
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch


/**
 * Only three callbacks come in as parameters; everything else is unpacked from arguments.
 * onShowScreen takes a screen name, an index and a third string tag, and each caller in this file
 * fills that tag with a fixed value.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun VipContentScreen(arguments: VipSuccessScreenArguments,onShowScreen : (screen: String, id: Int,imp: String) -> Unit,
                     makePhoneCall: (phoneNumber: String) -> Unit,
                     onTcTextClicked: (actionUrl: String) -> Unit
) {
    // The click lambdas below capture this context, because every navigator and launcher call
    // needs one.
    val context = LocalContext.current

    val scrollState = arguments.scrollState
    val paddingValues = arguments.paddingValues
    val modalBottomSheetState = arguments.modalBottomSheetState
    val scope = arguments.scope
    val vipNavigation = arguments.vipNavigation
    // The field named userProfileNavigation is a CallLauncher. It is used here to open a seller
    // profile and is also handed to SimilarListingSection.
    val callLauncher = arguments.userProfileNavigation
    val similarAdsNavigation = arguments.similarAdsNavigation
    val viewModel = arguments.viewModel
    val adDetails = arguments.adDetails

    // collectAsState subscribes during composition, so each new emission recomposes this screen.
    // That keeps the sponsored section, the payment state and the article list current.
    val bottomAdState = viewModel.bottomAdState.collectAsState()
    val topAdState = viewModel.topAdState.collectAsState()
    val carsArticlesState = viewModel.carsArticles.collectAsState()

    Box(modifier = Modifier.fillMaxSize()) {
        // Padding comes after verticalScroll in the chain, so the insets sit inside the scrolled
        // content and move with it.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(paddingValues)
                .testTag("columnScroll")
        ) {

            // Both media and images can be null; a null list and an empty list both take the
            // spacer branch.
            val images = adDetails.media?.images


            if(images != null && images.isNotEmpty()){
                // Turns the carousel's two-argument click into the three-argument onShowScreen.
                // For example, tapping index 3 on screen "A" calls onShowScreen("A", 3,
                // "VIPGallery").
                val onImageClick = { screen: String, imageIndex: Int -> showGalleryScreen(onShowScreen,screen,imageIndex)}

                ImageCarousel(adDetails, viewModel, onImageClick)
            }else{

                // Empty
                Spacer(modifier = Modifier.height(72.dp))
            }

            // The banner needs two things: an ACTIVE ad and a non-null logo URL.
            if (adDetails.status == AdStatus.ACTIVE) {
                val agencyLogoURl = adDetails.externalProviderData?.reaAgencyData?.logo
                if(agencyLogoURl != null){
                    // This branch is reached only when the logo, read through the same safe-call
                    // chain, was non-null, so the agency data object existed at that read.
                    AgencyBanner(viewModel,adDetails.externalProviderData?.reaAgencyData!!)
                }
            }

            Spacer(modifier = Modifier.height(16.dp))


            // with(AdMapping) brings the mapping extensions into scope; the same pattern is used
            // for every build call further down.
            val btnsData = with(AdMapping) { adDetails.buildHeadingSection(viewModel) }
            // Falls back to 0 when the offer state, its data or the count is null.
            val addOfferText = arguments.makeOfferUiState?.data?.offerCount ?: 0


            // These lambdas close over the view model, ad, navigator and context, so AdHeading
            // only ever passes back a URL string.
            val onClickGuide = { url: String -> openStatementOfInformation(viewModel, adDetails,vipNavigation,context,url)  }
            val onPartnershipResult = { url: String -> openPartnershipLink(viewModel, adDetails,vipNavigation,context,url)  }
            // Whatever triggers it, this always opens "PriceInfoScreen" with index 0 and tag
            // "VIP".
            val onShowAll = { showPriceInfoScreen(onShowScreen) }

            AdHeading(btnsData,
                offersSent = addOfferText,
                onStatementOfInfoClick = onClickGuide,
                onRentalBondLinkClicked = onPartnershipResult,
                onDocumentClick = onShowAll)

            Spacer(modifier = Modifier.height(16.dp))

            // Every status other than ACTIVE goes to the expired body, whatever its value.
            when (adDetails.status) {
                AdStatus.ACTIVE -> {


                    Divider(color = DividerColors.defaultColor())
                    Spacer(modifier = Modifier.height(16.dp))


                    val argumentsModifier = Modifier
                        .padding(horizontal = Spacing.pageMargin)
                        .fillMaxWidth()
                    // The string from the body is passed through unchanged as the profile
                    // identifier.
                    val onCallRea = { value: String -> openUserProfile(callLauncher, context, value) }
                    // One tap does two things: it forwards the terms link and also hides the modal
                    // bottom sheet from the arguments.
                    val onTermsClick = {  link: String -> openTermsAndHideSheet(onTcTextClicked, scope,modalBottomSheetState,link)}
                    val onReaAuction = {  url: String -> openLink(vipNavigation,context,url)}
                    val onCall = {  phoneNumber: String -> callPhone(makePhoneCall, phoneNumber)}
                    val onTermsTextClick = {url: String -> openUrlAction(vipNavigation,context,url)}
                    // The top ad state is read at this composition and reaches ActiveAdBody as its
                    // payment state, so a change in the flow recomposes the body.
                    val paymentState = topAdState.value

                    ActiveAdBody(viewModel,
                        argumentsModifier ,
                        adDetails,
                        onCallRea,
                        onShowScreen,
                        onReaAuction,
                        onCall,
                        onTermsClick,
                        paymentState,
                        onTermsTextClick
                    )

                }

                else -> {
                    // Show appropriate message for other ad states
                    Spacer(modifier = Modifier.height(20.dp))

                    val modifier = Modifier
                        .padding(horizontal = Spacing.pageMargin)
                        .fillMaxWidth()
                    // Takes no argument and opens similar ads for the current ad's id.
                    val onViewLink = {
                        openRelatedAd(similarAdsNavigation,context,adDetails)
                    }

                    ExpiredAdBody(
                        modifier = modifier,
                        adDetails = adDetails,
                        onSimilarListingsClick = onViewLink
                    )
                }
            }

            val submodifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp)
            val sponsoredAdStateData = bottomAdState.value

            SponsoredAdViewSection(
                modifier = submodifier,
                sponsoredAdViewData = sponsoredAdStateData
            )

            // The divider, heading, carousel and footer are all skipped while the list is empty.
            // The heading comes from the same state snapshot as the list.
            if(carsArticlesState.value.newsReviewsList.isNotEmpty()){

                Divider(
                    modifier = Modifier.padding(vertical = 32.dp),
                    color = DividerColors.defaultColor()
                )
                Column(modifier = Modifier.padding(start = 20.dp)) {
                    Text(
                        text = carsArticlesState.value.newsReviewsHeading,
                        style = TitleStyles.heading()
                    )

                    // The article type is used only as tracking data; the URL is what gets opened.
                    val onClickCarouselListItems = { url: String, type: String ->
                        openEditorialArticle(viewModel, adDetails,vipNavigation,context,url,type)
                    }

                    CarouselListItems(carsArticlesState.value.newsReviewsList, onClickCarouselListItems)

                    // The whole row is the click target, and it opens a fixed address through
                    // openUrl.
                    Row(modifier = Modifier.clickable { openCarsGuide(vipNavigation, context) }) {
                        Text(
                            text = "Powered by",
                            color = CopyColors.subtleColor(),
                            style = FootnoteTextStyles.regular()
                        )
                        Image(
                            imageVector = MeteorIcons.carsGuideLogo(),
                            contentDescription = "CarsGuide Logo",
                            modifier = Modifier
                                .size(76.dp, 16.dp)
                                .padding(start = 8.dp)
                        )
                    }
                }
            }

            // The built listings are used only for this emptiness check. The section itself gets
            // the view model and ad details instead of this result.
            if (with(AdMapping) { adDetails.buildSimilarListings(viewModel) }.similarListings.isNotEmpty()) {
                Divider(
                    modifier = Modifier.padding(vertical = 32.dp),
                    color = DividerColors.defaultColor()
                )
                SimilarListingSection(
                    Modifier
                        .padding(horizontal = Spacing.pageMargin)
                        .fillMaxWidth(),
                    viewModel,
                    adDetails,
                    vipNavigation,
                    callLauncher,
                    similarAdsNavigation
                )
                Divider(color = DividerColors.defaultColor())
            }

            // Vertical padding here, plus the dividers on either side, sets the spacing around the
            // safety section.
            val sub_modifierSafetySecuritySection = Modifier
                .padding(horizontal = Spacing.pageMargin, vertical = 24.dp)
                .fillMaxWidth()
            // Built on every recomposition from the current ad and view model.
            val adSafetyData = with(AdMapping) { adDetails.buildSafetySection(viewModel) }
            SafetyAndSecuritySection(
                modifier = sub_modifierSafetySecuritySection,
                vipNavigation = vipNavigation,
                safetyAndSecuritySectionData = adSafetyData,
                onShowScreen = onShowScreen
            )

            Divider(color = DividerColors.defaultColor())

            Column(
                modifier = Modifier
                    .padding(horizontal = Spacing.pageMargin)
                    .fillMaxWidth()
            ) {
                Spacer(modifier = Modifier.height(32.dp))
                // buildMetadata takes no view model, unlike the heading, similar listings and
                // safety builders.
                AdMetadataSection(with(AdMapping) { adDetails.buildMetadata() })
            }

            // The disclaimer block appears only when the built main text is non-empty. The section
            // still receives the raw ad details, not this built value.
            if (with(AdMapping) { adDetails.buildDisclaimer() }.mainText.isNotEmpty()) {
                Divider(
                    modifier = Modifier.padding(top = 24.dp, bottom = 24.dp),
                    color = DividerColors.defaultColor()
                )
                val onDisclaimerLinkClick = { url: String -> openLink(vipNavigation, context, url) }
                VipDisclaimerSection(
                    Modifier
                        .padding(horizontal = Spacing.pageMargin)
                        .fillMaxWidth(),
                    adDetails,
                    onDisclaimerLinkClick
                )
            }

            // Final bottom gap inside the scrolled column.
            Spacer(modifier = Modifier.height(24.dp))

        }
    }
}


/**
 * Adds the fixed "VIPGallery" tag to the carousel's screen and index.
 */
private fun showGalleryScreen(onShowCallback: (screen: String, id: Int,imp: String) -> Unit, screen:String, i: Int){
    onShowCallback(screen,i,"VIPGallery")
}


/**
 * Needs no input from the caller; the screen name, index and tag are all constants.
 */
private fun showPriceInfoScreen(onShowCallback: (screen: String, id: Int,imp: String) -> Unit, ){
    onShowCallback("PriceInfoScreen",0,"VIP")
}


/**
 * Sends the tracking event first, with no extra action data, and then opens the URL through
 * openWebPage.
 */
private fun openStatementOfInformation(viewModel: VipViewModel, adDetails: AdDetails2, vipNavigation: VipPageNavigator, context: Context, url: String) {

    viewModel.trackEvent(ad = adDetails, action = "ClickStatementOfInformation", actionData1 = null)

    vipNavigation.openWebPage(context, url)
}

/**
 * Same order as the statement helper, but the event carries two fixed action data values before
 * the page opens.
 */
private fun openPartnershipLink(viewModel: VipViewModel, adDetails: AdDetails2, vipNavigation: VipPageNavigator, context: Context, url: String) {

    viewModel.trackEvent( ad = adDetails,
        action = "PartnershipClickout",
        actionData1 = "RentBond+TopVIP",
        actionData2 = "Partnerships")

    vipNavigation.openWebPage(context, url)

}

/**
 * Uses a hard-coded address and ignores any URL from the caller.
 */
private fun openCarsGuide(vipNavigation: VipPageNavigator, context: Context) {
    (vipNavigation).openUrl(context, "https://www.carsguide.com.au")
}

/**
 * Shared by the auction link and the disclaimer links; it goes through openUrl, whereas the terms
 * and heading links use openWebPage.
 */
private fun openLink(vipNavigation: VipPageNavigator, context: Context, url: String) {
    (vipNavigation).openUrl(context, url)
}

private fun openUserProfile(userProfileNavigation: CallLauncher, context: Context, value: String) {
    userProfileNavigation.openProSellerProfile(context, value)
}


/**
 * A plain pass-through to the makePhoneCall parameter of VipContentScreen.
 */
private fun callPhone(makePhoneCall: (phoneNumber: String) -> Unit, phoneNumber: String) {
    makePhoneCall(phoneNumber)
}

/**
 * The callback runs synchronously, and then hiding the sheet is scheduled on the given scope,
 * because hide is a suspend function and cannot run from a click handler directly.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun openTermsAndHideSheet(
    onTcTextClicked: (actionUrl: String) -> Unit,
    scope: CoroutineScope,
    state: ModalBottomSheetState,
    actionUrl: String

) {
    onTcTextClicked(actionUrl)

    // The launched hide runs after the callback has returned. Hiding is tied to the scope from the
    // arguments, so it stops if that scope is cancelled.
    scope.launch {
        // Hide the modal
        state.hide()

    }
}


/**
 * The ad id is sent to the navigator as a string.
 */
private fun openRelatedAd(similarAdsNavigation: SimilarAdsNavigation, context: Context, adDetails: AdDetails2){
    similarAdsNavigation.openAd(context, adDetails.id.toString())
}

/**
 * Used for the terms text inside the active body and opened with openWebPage.
 */
private fun openUrlAction(vipNavigation: VipPageNavigator, context: Context, url:String){
    vipNavigation.openWebPage(context, url)
}


/**
 * The event records the article type as its first action data, and then the URL opens through
 * openUrl.
 */
private fun openEditorialArticle(viewModel: VipViewModel, adDetails: AdDetails2,vipNavigation: VipPageNavigator, context: Context, url:String ,type:String){
    viewModel.trackEvent(ad = adDetails, action =  "EditorialArticleClick",actionData1 = type)
    vipNavigation.openUrl(context, url)
}
