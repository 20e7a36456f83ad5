/*
 * Renders the detail screen for one ad from the view model's state flows, wrapped in a modal
 * bottom sheet that shows terms text on request. The current state picks the body: a loading
 * placeholder, the full success screen, an error page with a reload action, or a not-found page.
 * The top bar is composed after whichever body is chosen. Collaborators come from Koin injection
 * and are handed to the success screen. Bottom-bar and top-bar clicks go back to the view model or
 * to the caller's callbacks. The success screen supplies the terms text that opens the sheet, and
 * its scroll position sets the value the top bar receives.
 */
package com.ebay.app.domain.vip.ui.views

import app.ad.details.AdDetails2
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import calls.CallLauncher
import similarads.SimilarAdsNavigation
import colors.Default
import app.ui.colors.OpacityTokens
import app.ui.colors.ScrimTokens
import colors.SurfaceBackground
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.screens.AdNotFoundScreen
import com.ebay.app.domain.vip.ui.views.screens.DisplayTCModal
import com.ebay.app.domain.vip.ui.views.screens.LoadingScreen
import com.ebay.app.domain.vip.ui.views.screens.VipBottomBar
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import errorpage.ErrorScreen
import app.icons.ChevronRight
import app.icons.MeteorIcons
import illustrations.getNetworkConnectivity
import illustrations.IllustrationDefaults
import kotlinx.coroutines.launch
import vip.navigation.VipPageNavigator
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import vip.compose.VipSuccessScreen
import app.ui.fonts.BodyTextScope
import app.ui.fonts.Bold
import androidx.navigation.NavBackStackEntry

/**
 * Draws a full-width row set 24dp below what sits above it, holding a bold label and an 11dp
 * chevron. Only the label is clickable, so tapping the chevron or the empty space does nothing.
 */
@Composable
fun ShowMoreRow(
    text: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            modifier = Modifier.clickable { onClick() },
            style = BodyTextScope.Bold,
            color = ScrimTokens.Default()
        )

        Image(
            imageVector = MeteorIcons.ChevronRight,
            contentDescription = "",
            modifier = Modifier.size(11.dp)
        )
    }
}

/**
 * Compose-based VIP screen.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun VipScreen(
    onShowScreen: (String, Int, String) -> Unit,
    onShareClicked: (
        adDetails: AdDetails2,
    ) -> Unit,
    makePhoneCall: (String) -> Unit,
    navBackStackEntry: NavBackStackEntry,
    navArg: String,
    viewModel: VipViewModel
) {
    // Collect state from ViewModel
    val uiState by viewModel.state.collectAsState()
    // The offer state is read separately from the main state and passed to both the bottom bar and
    // the success screen, so both draw the same value.
    val detailsState by viewModel.makeOfferState.collectAsState()

    // May be null. Both finish calls use a safe call, so with no activity, back and the top bar's
    // close action do nothing.
    val activity = LocalActivity.current

    // Get Activity context and Density for responsive calculations
    val context = LocalContext.current
    // Density and configuration are needed only to turn the screen width and the fixed bar height
    // into pixels, the unit that scroll values use.
    val density = androidx.compose.ui.platform.LocalDensity.current
    val coroutineScope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    
    // Get navigators from DI
    val vipNavigation = koinInject<VipPageNavigator>()

    val callLauncher = koinInject<CallLauncher>()

    val chatNavigator = koinInject<SimilarAdsNavigation>()

    // Not used directly here; it is only forwarded to the success screen along with the injected
    // navigators.
    val profileViewModel: com.velderex.profile.ui.ProSellerProfileViewModel = koinViewModel()

    // Calculate responsive dimensions dynamically
    val screenWidth = with(density) { configuration.screenWidthDp.dp.toPx() }
    // For example, at density 2.0 and a 400dp-wide screen, screenWidth is 800px and this is 112px.
    // The gallery then counts as scrolled away once the scroll passes 688px.
    val topBarHeight = with(density) { 56.dp.toPx() }
    

    // Passed to the top bar; set while the content is composed
    var sheetHeight by remember { mutableFloatStateOf(0f) }
    // Starts hidden. It is shown only from the success screen's terms callback and hidden only
    // from the modal's own hide action.
    val modalState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Empty until the success screen passes text in. The sheet always renders whatever text was
    // set last.
    var displayTCContent by remember { mutableStateOf("") }
    
    // Navigation state from the view model, forwarded unchanged to the success screen.
    val listingState by viewModel.navigation.collectAsState()
    
    ModalBottomSheetLayout(
        sheetContent = {
            DisplayTCModal(
                displayTCContent,
                hideModal = {
                    coroutineScope.launch {
                        // Checking visibility first skips a hide call when the sheet is already
                        // hidden.
                        if (modalState.isVisible)
                            modalState.hide()
                    }
                }
            )
        },
        sheetState = modalState,
        sheetElevation = 8.dp,
    ) {
        Scaffold(
            bottomBar = {
                if (uiState is AdDetailsState.LoadedState) {
                    // uiState is a delegated property, so Kotlin cannot smart-cast it after the
                    // is-check and an explicit cast is required.
                    val data = (uiState as AdDetailsState.LoadedState).adDetails
                    // The bottom bar appears only for a loaded ad that AdMapping approves. In
                    // every other state the slot stays empty.
                    if (AdMapping.shouldShowBottomBar(data)) VipBottomBar(
                        adDetails = data,
                        viewModel = viewModel,
                        makeOfferState = detailsState,
                        onCallClicked = {
                            viewModel.navigateTo(
                                NavigationType.MAKE_PHONE_CALL,
                            )

                        },
                        onGetInTouch = {
                            viewModel.navigateTo(NavigationType.SEND_MESSAGE)
                        },
                        onInquireNow = {
                            viewModel.navigateFromDock(
                                navigationType = NavigationType.SEND_ENQUIRY,
                                dockInteractionType = "ContactDock"
                            )
                        },
                        onApplyNow = {
                            val url = with(AdMapping) { data.applyNowLink }
                            if (url != null) {
                                // The event is tracked before the URL opens and only when a link
                                // exists. A null link makes the button do nothing.
                                viewModel.trackEvent(data, "R2SExternalBegin", "VIP")
                                vipNavigation.openUrl(context, url)
                            }
                        },
                        openPriceInfo = {
                            onShowScreen("PriceInfoScreen", 0, "VIP")
                        },
                        onMakeOfferClick = {
                            viewModel.onMakeOfferClicked()
                        }
                    )
                }
            },
            modifier = Modifier.testTag("vipScreen")
                .navigationBarsPadding()
                .statusBarsPadding(),
            backgroundColor = OpacityTokens.SurfaceBackground(),
            content = { paddingValues ->
                when (val data = uiState) {
                    // Whether the placeholder shimmers is decided by the view model's image check
                    // at composition time.
                    AdDetailsState.Loading -> {
                        LoadingScreen(
                            showShimmer = viewModel.isShowingImages()
                        )
                    }

                    is AdDetailsState.LoadedState -> {
                        val adDetails = data.adDetails
                        // This state is remembered inside the loaded branch. Leaving that branch,
                        // for example through a reload that passes through Loading, drops it, and
                        // the next load starts back at offset 0.
                        val scrollState = rememberScrollState(0)
                        // 0 while the ad has pictures and the gallery is still in view, -1 otherwise
                        sheetHeight = if (!adDetails.media?.images.isNullOrEmpty() &&
                            !(scrollState.value > screenWidth - topBarHeight)
                        ) 0f else -1f
                        // With the numbers above, a scroll of 700px exceeds 688px, so sheetHeight
                        // becomes -1. An ad with no images gets -1 at any scroll.
                        VipSuccessScreen(
                            VipSuccessScreenArguments(
                                scrollState,
                                paddingValues,
                                modalState,
                                coroutineScope,
                                adDetails,
                                viewModel,
                                vipNavigation,
                                callLauncher,
                                chatNavigator,
                                profileViewModel,
                                listingState,
                                detailsState
                            ),
                            onShowScreen,
                            makePhoneCall,
                            navBackStackEntry,
                            navArg
                        ) { tcTextString ->
                            displayTCContent = tcTextString
                            // show is a suspend call, so it runs in the remembered scope. The text
                            // is assigned first so the sheet opens with the new content.
                            coroutineScope.launch {
                                modalState.show()
                            }
                        }
                    }

                    is AdDetailsState.ErrorState, AdDetailsState.NoAvailable -> {
                        // Both failure states share one page. Reload hands the retry to the view
                        // model, and the second action is empty.
                        ErrorScreen(
                            IllustrationDefaults.getNetworkConnectivity(),
                            "Error",
                            "Something went wrong",
                            "There was an error loading the screen.\nPlease check your internet and try again",
                            "Reload",
                            { viewModel.reload() },
                            {}
                        )
                    }

                    // Unlike the error states, this page is given no reload action.
                    AdDetailsState.NonExistentAd -> AdNotFoundScreen()

                    // The state flow can hold null, and that case gets the same error page and
                    // reload action as a failed load.
                    null -> {
                        ErrorScreen(
                            IllustrationDefaults.getNetworkConnectivity(),
                            "Error",
                            "Something went wrong",
                            "There was an error loading the screen.\nPlease check your internet and try again",
                            "Reload",
                            { viewModel.reload() },
                            {}
                        )
                    }
                }

                VipTopBar(
                    uiState,
                    viewModel,
                    { viewModel.saveAd(it.id.toString(), true) },
                    { adDetails ->
                        viewModel.trackEvent(adDetails, "ZalteRoBegin", "VIP")
                        // Tracking happens before sharing is delegated to the caller with the
                        // loaded ad.
                        onShareClicked(adDetails)
                    },
                    false,
                    false,
                    sheetHeight,
                    { activity?.finish() }
                )
            }
        )

    }

    // System back finishes the activity
    BackHandler {
        // Back closes the whole activity instead of popping the navigation stack, even while the
        // terms sheet is open.
        activity?.finish()
    }
}
