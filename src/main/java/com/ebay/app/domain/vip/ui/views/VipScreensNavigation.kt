/*
 * Builds the VIP navigation graph: a NavHost that starts at "Main" and has one destination per
 * route string. Two Ref holders, kept by remember, carry values between destinations. The element
 * index set when Main opens a screen becomes the initial page of FullScreenImages. The tracking
 * label set by Main, FullScreenImages or FinanceCalculatorScreen is handed to EnquireFormScreen.
 * Most screens close through refreshIfResumed, which pops the back stack only while the current
 * entry is resumed.
 */
package com.ebay.app.domain.vip.ui.views

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.ad.details.AdDetails2
import app.ads.share.slideComposable
import app.details.ui.PriceInformationScreen
import app.details.ui.SnapshotTabs
import com.ebay.app.domain.vip.ui.viewmodels.AdditionalScreenData
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.carbackgroundreport.ZentaLiaReportScreen
import com.ebay.app.domain.vip.ui.views.enquireform.EnquireFormScreen
import com.ebay.app.domain.vip.ui.views.financecalculator.FinanceCalculatorScreen
import com.ebay.app.domain.vip.ui.views.screens.DescriptionScreen
import com.ebay.app.domain.vip.ui.views.screens.FullScreenImages
import com.ebay.app.domain.vip.ui.views.screens.InspectionTimesMoreScreen
import com.ebay.app.domain.vip.ui.views.screens.ReportAdScreen
import com.ebay.app.domain.vip.ui.views.servicereviews.ServiceReviewListScreen
import com.ebay.app.domain.vip.ui.views.servicereviews.ServiceReviewScreen
import com.ebay.app.domain.vip.ui.views.servicereviews.ServiceSubmitUserReviewScreen
import kotlin.jvm.internal.Ref
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController

/**
 * Main navigation graph. Each screen renders as its own nav destination on the shared NavController.
 */
@SuppressLint("RestrictedApi")
@Composable
fun VipScreensNavigation(
    viewModel: VipViewModel,
    zalteRo: (AdDetails2) -> Unit,
    makePhoneCall: (String) -> Unit,
    onBack: () -> Unit,
    navController: NavHostController = rememberNavController(),
) {

    // remember keeps the same IntRef across recompositions. Writing to it triggers no
    // recomposition, so the value only matters when a destination reads it while composing.
    val vipTrackingElement = remember { Ref.IntRef() }
    val trackingNameVIP = "VIP"
    // The label starts as "VIP", so EnquireFormScreen still gets a label if it opens before any
    // onShowScreen callback has set one.
    val vipEnquiryTrackingLabel = remember { Ref.ObjectRef<String>().apply { element = trackingNameVIP } }

    NavHost(
        navController = navController,
        startDestination = "Main",
    ) {
        // The same similarAdsRoute string goes to both Main and EnquireFormScreen as their navArg.
        buildNavGraph(
            zalteRo = zalteRo,
            makePhoneCall = makePhoneCall,
            similarAdsRoute = "similar_ads_nav",
            viewModel = viewModel,
            navController = navController,
            vipTrackingElement = vipTrackingElement,
            vipEnquiryTrackingLabel = vipEnquiryTrackingLabel
        )
    }
}

private fun NavGraphBuilder.buildNavGraph(
    zalteRo: (AdDetails2) -> Unit,
    makePhoneCall: (String) -> Unit,
    similarAdsRoute: String,
    viewModel: VipViewModel,
    navController: NavHostController,
    vipTrackingElement: Ref.IntRef,
    vipEnquiryTrackingLabel: Ref.ObjectRef<String>
) {

    // onShowScreen navigates and then stores the element and label. It runs as a callback outside
    // composition, so the new destination reads these values when it composes, after the callback
    // returns.
    composable(route = "Main") { navBackStack ->
        VipScreen(
            onShowScreen = { screen: String, element: Int, trackingLabel: String ->
                navController.navigate(screen)
                vipTrackingElement.element = element
                vipEnquiryTrackingLabel.element = trackingLabel
            },
            onShareClicked = { zalteRo(it) },
            makePhoneCall = { makePhoneCall(it) },
            navBackStackEntry = navBackStack,
            navArg = similarAdsRoute,
            viewModel = viewModel
        )
    }

    // Each close callback pops through refreshIfResumed, so a close that arrives while this entry
    // is not resumed does nothing.
    composable(route = "Description") {
        DescriptionScreen(
            vipViewModel = viewModel,
            onClose = { navController.refreshIfResumed() })
    }

    slideComposable(route = "ReportAd") {
        ReportAdScreen(
            vipViewModel = viewModel,
            onClose = { navController.refreshIfResumed() })
    }

    // initialPage comes from the element Main last stored. For example, if Main opens this route
    // with element 3, the screen starts at page 3. The screen's own onShowScreen ignores the Int
    // argument, so it leaves that stored element as it is.
    composable(route = "FullScreenImages") {
        FullScreenImages(
            initialPage = vipTrackingElement.element,
            onShowScreen = { page: String, _: Int, label: String ->
                navController.navigate(page)
                vipEnquiryTrackingLabel.element = label
            },
            makePhoneCall = { makePhoneCall(it) },
            onClose = { navController.refreshIfResumed() },
            onShareClicked = { zalteRo(it) },
            viewModel = viewModel
        )
    }

    composable(route = "InspectionTimesMoreScreen") {
        InspectionTimesMoreScreen(
            viewModel = viewModel,
            onClose = { navController.refreshIfResumed() })
    }

    // PriceInformationScreen takes only a close lambda and is given no view model.
    composable(route = "PriceInfoScreen") {
        PriceInformationScreen {
            navController.refreshIfResumed()
        }
    }

    // On close, the screen pops first and then asks the view model to clear the tabs after a
    // delay.
    composable(route = "SnapshotTabs") {
        SnapshotTabs(
            viewModel = viewModel,
            onClose = {
                navController.refreshIfResumed()
                viewModel.clearTabsAfterDelay()
            })
    }

    // The tracking label, enquiryType and loanTerm are read once each time this destination
    // composes. A label set by Main, FullScreenImages or FinanceCalculatorScreen just before
    // navigating is the one shown here.
    slideComposable(route = "EnquireFormScreen") {
        EnquireFormScreen(
            vipViewModel = viewModel, navController = navController,
            trackingEventLabel = vipEnquiryTrackingLabel.element,
            navArg = similarAdsRoute,
            enquiryType = viewModel.enquiryType.value,
            additionalData = AdditionalScreenData(
                time = viewModel.loanTerm.value
            )
        )
    }

    slideComposable(route = "ZentaLiaReportScreen") {
        ZentaLiaReportScreen(
            vipViewModel = viewModel,
            onClose = { navController.refreshIfResumed() }
        )
    }

    // This screen can open another route and set the enquiry label, but it leaves the element
    // index unchanged.
    slideComposable(route = "FinanceCalculatorScreen") {
        FinanceCalculatorScreen(
            vipViewModel = viewModel,
            navController = navController,
            onShowScreen = { screen: String, trackingLabel: String ->
                navController.navigate(screen)
                vipEnquiryTrackingLabel.element = trackingLabel
            }
        )
    }

    // The submit screen closes only through refreshIfResumed.
    slideComposable(route = "ServiceReviewFormScreen") {
        // User submit review screen
        ServiceSubmitUserReviewScreen(
            vipVieModel = viewModel,
            onBack = { navController.refreshIfResumed() }
        )
    }

    // The list screen gets the controller itself, so it can navigate without a callback from this
    // graph.
    slideComposable(route = "ServiceReviewListScreen") {
        // Service Review List screen
        ServiceReviewListScreen(
            vipViewModel = viewModel,
            navController = navController
        )
    }

    slideComposable(route = "ServiceReviewSummaryScreen") {
        // The review data is a snapshot of userReviewState, taken when this destination composes.
        val userReviewData = viewModel.userReviewState.value

        ServiceReviewScreen(
            userReviewData = userReviewData,
            onBack = { navController.refreshIfResumed() }
        )
    }
}

// Only acts while the back stack entry is in the RESUMED state.
fun NavController.refreshIfResumed() {
    // If there is no current entry, lifecycle is null, the comparison fails and nothing is popped.
    val lifecycle = currentBackStackEntry?.lifecycle
    // The pop happens only when the lifecycle state equals RESUMED exactly. A close called while
    // the entry is still in an earlier state, or is leaving, is ignored, which prevents an extra
    // pop.
    if (lifecycle?.currentState == Lifecycle.State.RESUMED)
        popBackStack()
}
