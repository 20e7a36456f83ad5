/*
 * Renders an ad's detail page in Compose from the view model's LiveData state, choosing one of
 * four layouts: partial, preview, live, or unavailable. The live layout asks UserProfileViewModel
 * to fetch the seller once, then shows a profile card when the observed result is a Success. Ad
 * tabs keep the selected index in local state, and the tab titles come from SpecsAvailability.
 * Similar-ad taps go through navigateToSimilarAd, which opens the ad and then sends an analytics
 * event with a one-based position.
 */
package com.ebay.app.domain.vip.ui.views.compose

import adnavigation.AdNavigator
import adrules.contactButtonLabel
import adrules.hasActiveStatus
import adrules.hasContactButton
import adrules.hidesFooter
import adrules.isContactHidden
import adrules.isLive
import adslots.AdSlot
import adtracking.ReportAdTracker
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import askseller.openAskSeller
import carreport.CarReportSettings
import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.ui.states.VipAdViewStates
import com.ebay.app.domain.vip.ui.viewmodels.VipAdViewModel
import com.velderex.ads.AdDetails
import com.velderex.ads.AdSummary
import com.velderex.analytics.AnalyticsTracker
import com.velderex.car.backgroundreport.ui.view.ZentaLiaMessageActivity
import com.velderex.mad.core.MadAdHeader
import com.velderex.mad.core.MadAdView
import com.velderex.mad.models.PageType
import com.velderex.similarads.ui.view.SimilarAdsViewModel
import com.velderex.userprofile.api.UserProfileFetchResult
import com.velderex.userprofile.view.UserProfileViewModel
import contactbutton.ContactButtonSettings
import org.koin.compose.koinInject
import relatedads.RelatedAdsNavigator
import sellerprofile.SellerNavigator
import specs.SpecsAvailability
import theme.AppTypography
import theme.backgroundColors
import theme.brandColors
import theme.neutralColors

/**
 * The three navigators default to instances from Koin through koinInject, and a caller can pass
 * its own instead. The screen reads viewState and userProfile from the view models, and it calls
 * fetchUserProfile, onContactClicked, isPetInsuranceEnabled and imagePosition.postValue on them.
 */
@Composable
fun VipComposeScreen(viewModel: VipAdViewModel,
                     similarAdsViewModel: SimilarAdsViewModel,
                     userProfileViewModel: UserProfileViewModel,
                     sellerNavigator: SellerNavigator = koinInject(),
                     adNavigator: AdNavigator = koinInject(),
                     relatedAdsNavigator: RelatedAdsNavigator = koinInject(),
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // observeAsState yields null until the LiveData emits. Null, like any state other than
    // ShowDetails, falls into the empty else branch, so the scrolling column stays blank.
    val viewState by viewModel.viewState.observeAsState()
    val userProfileResult by userProfileViewModel.userProfile.observeAsState()

    // The interop connection passes this column's nested scroll events to a View-based scrolling
    // parent that hosts the composable.
    Surface(modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())) {
        Column(
            modifier = Modifier
                .padding(0.dp)
                .fillMaxSize()
                .verticalScroll(scrollState)
                .background(backgroundColors().secondary())
        ) {
            // Copying the delegated viewState into a local val lets the is-check smart-cast state
            // to ShowDetails.
            when (val state = viewState) {
                is VipAdViewStates.ShowDetails -> {
                    val vipData = state.vipData
                    val vipAdDetails = vipData.adDetails

                    // The branches are checked in order: partial, preview, live, then anything
                    // else. A partial ad that is also a preview therefore shows only the header.
                    if (vipData.isPartial) {
                        VipDetailsHeader(vipData, userProfileResult)
                    } else if (vipData.isPreview) {
                        VipDetailsHeader(vipData, userProfileResult)
                        Spacer(modifier = Modifier.height(10.dp).testTag("vipData"))
                        Box(modifier = Modifier.background(Color.Unspecified)) {
                            // The gallery's position callback writes straight into the view
                            // model's imagePosition LiveData through postValue.
                            VipImageGallery(vipData.adDetails, viewModel.imagePosition::postValue)
                        }
                        Spacer(modifier = Modifier.height(10.dp))
                        // In preview, the tabs appear only for a live ad. The live branch shows
                        // them without this check.
                        if (isLive(vipData.adDetails)) {
                            AdTabs(vipData.adDetails)
                            Spacer(modifier = Modifier.height(10.dp).testTag("vipDataAvailable"))
                        }
                        // A new CarReportSettings is built on every recomposition. The card
                        // appears only when the report is not hidden and zentaLiaReport is
                        // non-null.
                        if (!CarReportSettings(context).isHidden()) {
                            // Tapping the card starts ZentaLiaMessageActivity with the report's
                            // message and title and the ad details.
                            vipData.zentaLiaReport?.let { data -> ZentaLiaReportCard(data) {
                                    context.startActivity(
                                        ZentaLiaMessageActivity.newIntent(
                                            context,
                                            data.message,
                                            vipAdDetails,
                                            data.title
                                        )
                                    )
                                }
                                // This spacer sits inside the let, so no gap is left when there is
                                // no report.
                                Spacer(modifier = Modifier.height(10.dp).testTag("backgroundReport"))
                            }
                        }
                        // The contact button needs hasContactButton to be true and isContactHidden
                        // to be false. On click it notifies the view model first and then opens
                        // the contact screen.
                        if (hasContactButton(vipAdDetails)) {
                            if (!isContactHidden(vipAdDetails)) {
                                val label = contactButtonLabel(vipAdDetails)
                                ContactButton(label, onClick = {
                                    viewModel.onContactClicked()
                                    adNavigator.openContact(context, vipAdDetails)
                                })
                                Spacer(modifier = Modifier.height(16.dp))
                            }
                        }
                        // A null or empty attributes list skips the section.
                        vipAdDetails.attributes?.let { item ->
                            if (item.isNotEmpty()) {
                                AdAttributesSection(vipAdDetails)
                            }
                        }
                        // The active banner needs both conditions, so a live ad without an active
                        // status gets no banner.
                        if (isLive(vipData.adDetails) && hasActiveStatus(vipData.adDetails)) {
                            ActiveAdBanner()
                            Spacer(modifier = Modifier.height(10.dp).testTag("isActive"))
                        }
                        // Unlike the live branch, the preview footer can be suppressed by
                        // hidesFooter.
                        if (!hidesFooter(vipData.adDetails)) {
                            FooterInfo(vipData)
                        }
                        Spacer(modifier = Modifier.height(65.dp).testTag("footer"))
                    } else if (isLive(vipAdDetails)) {
                        // With the Unit key, the fetch runs once when this branch enters
                        // composition and does not rerun on recomposition. With a null userId, no
                        // fetch is made here.
                        LaunchedEffect(Unit) {
                            vipAdDetails.userId?.let {
                                userProfileViewModel.fetchUserProfile(it)
                            }
                        }
                        VipDetailsHeader(vipData, userProfileResult)
                        Spacer(modifier = Modifier.height(10.dp))
                        // Only a Success result draws the profile card. Every other result draws
                        // nothing, and the spacer below still appears.
                        when (userProfileResult) {
                            is UserProfileFetchResult.Success -> {
                                // The explicit cast is needed because userProfileResult is a
                                // delegated property, which cannot be smart-cast.
                                val profile = (userProfileResult as UserProfileFetchResult.Success).data
                                // A click tracks the profile tap, opens the seller profile only
                                // when the profile has a userId, and then sends a ReportAdTracker
                                // event named "RelatedAdSearch" with a null label.
                                UserProfileCard(profile, onClick = {
                                    profile.trackProfileClick()
                                    profile.userId?.let {
                                        sellerNavigator.openSellerProfile(context, it)
                                    }
                                    ReportAdTracker().withVipData(vipData).withAd(vipData.adDetails).withLabel(null)
                                        .track("RelatedAdSearch")
                                })
                            }

                            else -> {}
                        }
                        Spacer(modifier = Modifier.height(10.dp).testTag("userProfile"))
                        // Both ad slots, VipTop here and VipBottom further down, are drawn only
                        // when the category has an id. That id is passed to MadAdView as its
                        // category argument.
                        vipAdDetails.category?.id?.let {
                            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                MadAdHeader()
                                MadAdView(PageType.PAGE_ATTR_VIP.toString(), AdSlot.VipTop, it, vipAdDetails, "")
                            }
                        }

                        AdTabs(vipAdDetails)
                        Spacer(modifier = Modifier.height(10.dp).testTag("adTab"))
                        // Categories that can show the pet insurance banner
                        if (vipData.adDetails.category?.id == "18434" || vipData.adDetails.category?.id == "18435") {
                            if (viewModel.isPetInsuranceEnabled(context)) {
                                PetInsuranceBanner()
                                Spacer(modifier = Modifier.height(10.dp).testTag("petInsurance"))
                            }
                        }

                        if (!CarReportSettings(context).isHidden()) {
                            vipData.zentaLiaReport?.let { data -> ZentaLiaReportCard(data) {
                                    context.startActivity(
                                        ZentaLiaMessageActivity.newIntent(
                                            context,
                                            data.message,
                                            vipAdDetails,
                                            data.title
                                        )
                                    )
                                }
                                Spacer(modifier = Modifier.height(10.dp).testTag("zentaLia"))
                            }
                        }
                        // The ask-seller button is limited to this category and needs
                        // ContactButtonSettings to be enabled.
                        if (vipAdDetails.category?.id == "18320") {
                            if (ContactButtonSettings(context).isEnabled()) {
                                val contactSettings = ContactButtonSettings(context)
                                // The label prefers the ask-seller question string, then the
                                // check-availability string, and falls back to the empty_string
                                // resource when neither option is enabled.
                                AskSellerButton(if (contactSettings.isAskSellerEnabled()) {
                                    R.string.contact_button_ask_seller_question
                                } else if (contactSettings.isCheckAvailabilityEnabled()) {
                                    R.string.contact_button_check_availability
                                } else {
                                    R.string.empty_string
                                }, onClick = {
                                    openAskSeller(context, vipAdDetails, adNavigator)
                                })
                                Spacer(modifier = Modifier.height(10.dp).testTag("askSeller"))
                            }
                        }

                        vipAdDetails.attributes?.let { item ->
                            if (item.isNotEmpty()) {
                                AdAttributesSection(vipAdDetails)
                            }
                        }
                        // The first callback opens related ads for this ad's id and sends
                        // "RelatedItemViewMore". The second forwards the tapped position and list
                        // to navigateToSimilarAd.
                        SimilarAds(similarAdsViewModel,
                            {
                                relatedAdsNavigator.openRelatedAds(
                                    context,
                                    vipAdDetails.id
                                )
                                AnalyticsTracker().newEvent().send("RelatedItemViewMore")
                            },
                            { adPosition, similarAdsList ->
                                navigateToSimilarAd(context, adPosition, similarAdsList, relatedAdsNavigator)
                        })

                        Spacer(modifier = Modifier.height(10.dp))
                        vipAdDetails.category?.id?.let {
                            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                MadAdHeader()
                                MadAdView(PageType.PAGE_ATTR_VIP.toString(), AdSlot.VipBottom, it, vipAdDetails, "")
                            }
                        }
                        // The live footer is drawn without the hidesFooter check used in preview.
                        FooterInfo(vipData)
                        Spacer(modifier = Modifier.height(75.dp))

                    } else {
                        // For an ad that is neither partial, preview nor live, everything is drawn
                        // only when a category id exists. Without one, the page stays empty.
                        vipAdDetails.category?.id?.let {
                            UnavailableAdHeader(vipAdDetails, similarAdsViewModel)
                            Spacer(modifier = Modifier.height(10.dp))
                            // This branch uses only the top slot and, unlike the live branch, does
                            // not draw MadAdHeader.
                            MadAdView(PageType.PAGE_ATTR_VIP.toString(), AdSlot.VipTop, it, vipAdDetails, "")
                            Spacer(modifier = Modifier.height(10.dp))
                            SimilarAds(similarAdsViewModel,
                                {
                                    relatedAdsNavigator.openRelatedAds(
                                        context,
                                        vipAdDetails.id
                                    )
                                    AnalyticsTracker().newEvent().send("RelatedItemViewMore")
                                },
                                { adPosition, similarAdsList ->
                                    navigateToSimilarAd(context, adPosition, similarAdsList, relatedAdsNavigator)
                                })
                        }
                    }
                }

                else -> {}
            }
        }
    }
}

/**
 * Draws a tab row with the matching tab content below it. selectedTab starts at 0 and is held with
 * remember without a key, so it keeps its value when vipAd changes at the same place in the
 * composition. Because it uses remember rather than rememberSaveable, it is not saved when the
 * activity is recreated.
 */
@Composable
fun AdTabs(vipAd : AdDetails) {
    var selectedTab by remember { mutableIntStateOf(0) }
    TabRow(selectedTabIndex = selectedTab, backgroundColor = backgroundColors().primary(), contentColor = brandColors().content()) {
        // The titles are read during composition of the TabRow content, so a change in specs
        // availability shows up on the next recomposition.
        val tabNames = getAdTabNames(ad = vipAd)
        tabNames.forEachIndexed {index, label ->
            Tab(selected = selectedTab == index, onClick = { selectedTab = index },
                text = {
                    Text(text = label, color = if (selectedTab == index) {
                        // The selected title uses the brand content colour and the others use the
                        // muted neutral colour. These colours set on the Text take precedence over
                        // the Tab's content colours.
                        brandColors().content()
                    } else {
                        neutralColors().muted()
                    }, style = AppTypography.tabLabel())
                }, selectedContentColor = brandColors().highlight(),
                unselectedContentColor = neutralColors().muted()) }
    }

    // Index 0 shows the summary and 1 shows the specs. Any other index draws nothing. With a
    // single tab, only index 0 can be selected.
    when(selectedTab) {
        0 -> { summaryTab(vipAd) }
        1 ->  { SpecsTab(vipAd) }
    }
}

/**
 * Returns ["Summary", "Specs"] when hasSpecs is true and ["Summary"] otherwise. The list order
 * must match the indices handled in AdTabs.
 */
fun getAdTabNames(ad : AdDetails): List<String> {
    if (SpecsAvailability.hasSpecs(ad)) {
        return listOf(
            "Summary",
            "Specs"
        )
    } else {
        return listOf(
            "Summary"
        )
    }
}

/**
 * Opens the similar ad first and then sends "RelatedItemClick" with a one-based label. For
 * example, adPosition 0 gives "position=1" and adPosition 4 gives "position=5".
 */
fun navigateToSimilarAd(context: Context, adPosition: Int, similarAds: List<AdSummary>, navigation: RelatedAdsNavigator) {
    val tracker = AnalyticsTracker()
    navigation.openSimilarAd(context,adPosition,similarAds)
    tracker.newEvent().eventLabel("position=" + (adPosition + 1)).send("RelatedItemClick")
}
