/*
 * Shows the seller's screen for answering an offer: a Scaffold with a back top bar wraps a
 * three-route navigation host, and an animated error page sits alongside it.
 * MakeAnOfferRespondOfferScreen collects state from the view model and passes plain values and
 * callbacks down through MakeAnOfferRespondOfferNavigation into addOfferNavGraph, which maps each
 * route to its content composable. A route draws nothing while the values it needs are null. The
 * screen hands one NavHostController to both the host and the onTrackPop callback, so popping from
 * the counter-offer route acts on the same back stack the host shows.
 */
package com.drarotor.au.app.payment.offer.ui.view.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.icons.alertCircle
import errorpage.HtmlErrorPage
import app.icons.MeteorIcons
import app.offers.ListingInfo
import app.offers.OfferInfo
import app.offers.OffererSummary
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.offer.ui.viewmodel.MakeAnOfferRespondOfferViewModel
import com.velderex.uicomponents.views.GumtreeDefaultTopAppBar
import result.CancelPaymentsResult
import payments.PaymentsBreakdown

/**
 * Hosts the offer routes, starting at viewOffer. The screen always passes its own navController
 * here, so the default remembered controller is not used on that path.
 */
@Composable
private fun MakeAnOfferRespondOfferNavigation(
    listingInfo : ListingInfo?,
    offerInfo : OfferInfo?,
    offererSummary : OffererSummary?,
    uiState : CancelPaymentsResult,
    offerBreakdown : PaymentsBreakdown?,
    counterPrice : String?,
    counterBreakdown : PaymentsBreakdown?,
    counterMessage : String?,
    isBusinessSeller : Boolean,
    onResponseClick: () -> Unit,
    onAcceptOffer: () -> Unit,
    onCounterPriceChange: (String) -> Unit,
    onCounterMessageChange: (String) -> Unit,
    onSubmitCounterOffer: () -> Unit,
    onTrackPop: () -> Unit,
    onLearnMoreClick: (String) -> Unit,
    onDisclosureCollapsedChange: () -> Unit,
    navController: NavHostController = rememberNavController(),
) {
    NavHost(navController, startDestination = "viewOffer") {
        // Arguments are passed by position, in a different order from this function's own
        // parameters. Three callbacks share the (String) -> Unit type, and counterPrice and
        // counterMessage are both String?, so a swapped argument among them would still compile.
        addOfferNavGraph(
            listingInfo,
            offerInfo,
            offererSummary,
            uiState,
            isBusinessSeller,
            onResponseClick,
            onDisclosureCollapsedChange,
            offerBreakdown,
            onAcceptOffer,
            onCounterPriceChange,
            onLearnMoreClick,
            counterPrice,
            counterBreakdown,
            counterMessage,
            onCounterMessageChange,
            onSubmitCounterOffer,
            onTrackPop,
        )
    }
}

private fun NavGraphBuilder.addOfferNavGraph(
    listingInfo : ListingInfo?,
    offerInfo : OfferInfo?,
    offererSummary : OffererSummary?,
    uiState : CancelPaymentsResult,
    isBusinessSeller : Boolean,
    onResponseClick: () -> Unit,
    onDisclosureCollapsedChange: () -> Unit,
    offerBreakdown : PaymentsBreakdown?,
    onAcceptOffer: () -> Unit,
    onCounterPriceChange: (String) -> Unit,
    onLearnMoreClick: (String) -> Unit,
    counterPrice : String?,
    counterBreakdown : PaymentsBreakdown?,
    counterMessage : String?,
    onCounterMessageChange: (String) -> Unit,
    onSubmitCounterOffer: () -> Unit,
    onTrackPop: () -> Unit,
) {
    // This route draws only when both listingInfo and offerInfo are non-null. If either is null
    // the route is blank, while a null offererSummary is passed through as it is.
    composable("viewOffer") {
        listingInfo?.let { itemData ->
            offerInfo?.let { offerData ->
                MakeAnOfferViewOfferContent(
                    itemData,
                    offerData,
                    offererSummary,
                    uiState,
                    isBusinessSeller,
                    onResponseClick,
                    onDisclosureCollapsedChange
                )
            }
        }
    }
    // When another route is pushed over this one, it slides out to the left. When that route is
    // popped, it slides back in from the right, so its motion matches the counter-offer route's
    // enter and pop-exit slides.
    composable(
        "respondOffer",
        exitTransition = { respondOfferExitTransition() },
        popEnterTransition = { respondOfferPopEnterTransition() }
    ) {
        // This route needs both offerInfo and offerBreakdown. The inner lambda parameter shadows
        // the outer offerBreakdown with its non-null value.
        offerInfo?.let { offerData ->
            offerBreakdown?.let { offerBreakdown ->
                MakeAnOfferRespondOfferContent(
                    offerData,
                    offerBreakdown,
                    uiState,
                    onAcceptOffer,
                    onCounterPriceChange,
                    onLearnMoreClick
                )
            }
        }
    }
    // The counter-offer route enters from the right edge, moving left, and leaves to the right on
    // pop. Because respondOffer uses the opposite pair, both screens slide together in one 500 ms
    // motion.
    composable(
        "respondCounterOffer",
        enterTransition = { counterOfferEnterTransition() },
        popExitTransition = { counterOfferPopExitTransition() }
    ) {
        // This route needs counterPrice and counterBreakdown. A null counterMessage is turned into
        // a non-null String through orEmpty, so the content never gets null.
        counterPrice?.let { price ->
            counterBreakdown?.let { breakdown ->
                MakeAnOfferCounterOfferContent(
                    price,
                    breakdown,
                    counterMessage.orEmpty(),
                    uiState,
                    onCounterMessageChange,
                    onSubmitCounterOffer,
                    onTrackPop,
                    onLearnMoreClick
                )
            }
        }
    }
}

/**
 * tween(500) runs the slide over 500 milliseconds with the default easing. All four transition
 * helpers below share this duration and differ only in direction and in whether they enter or
 * exit.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.respondOfferExitTransition(): ExitTransition? {
    return slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.Left,
        animationSpec = tween(500)
    )
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.respondOfferPopEnterTransition(): EnterTransition? {
    return slideIntoContainer(
        AnimatedContentTransitionScope.SlideDirection.Right,
        animationSpec = tween(500)
    )
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.counterOfferEnterTransition(): EnterTransition? {
    return slideIntoContainer(
        AnimatedContentTransitionScope.SlideDirection.Left,
        animationSpec = tween(500)
    )
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.counterOfferPopExitTransition(): ExitTransition? {
    return slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.Right,
        animationSpec = tween(500)
    )
}

/**
 * This is the public entry point. It takes the view model and the outer callbacks, and it can take
 * an optional navController that the host and the pop callback share.
 */
@Composable
fun MakeAnOfferRespondOfferScreen(
    viewModel: MakeAnOfferRespondOfferViewModel,
    onTopBarBackClick: () -> Unit,
    onResponseClick: () -> Unit,
    onLearnMoreClick: (String) -> Unit,
    onDisclosureCollapsedChange: () -> Unit,
    navController: NavHostController = rememberNavController(),
) {
    Scaffold(
        modifier = Modifier.safeDrawingPadding(),
        topBar = {
            GumtreeDefaultTopAppBar(
                onClick = onTopBarBackClick
            )
        }
    ) { innerPadding ->
        val uiState by viewModel.uiState.collectAsState()
        // The state values are collected inside the Scaffold content lambda, so a new emission
        // recomposes this lambda and the navigation below it.
        val isBusinessSeller by viewModel.isBusinessSeller.collectAsState()
        val counterMessage by viewModel.message.collectAsState()
        val offererSummary by viewModel.sellerProfile.collectAsState()
        Column(Modifier.padding(innerPadding)) {
            // onTrackPop first pops the counter-offer route off the shared back stack. It then
            // records a click with the ad id, which may be null, and two fixed labels. The other
            // view-model callbacks are bound as method references.
            MakeAnOfferRespondOfferNavigation(
                viewModel.ad,
                viewModel.offerInfo,
                offererSummary,
                uiState,
                viewModel.offerBreakdown,
                viewModel.counterPrice,
                viewModel.counterBreakdown,
                counterMessage,
                isBusinessSeller,
                onResponseClick = onResponseClick,
                onAcceptOffer = viewModel::acceptOffer,
                onCounterPriceChange = viewModel::updateCounterPrice,
                onCounterMessageChange = viewModel::setMessage,
                onSubmitCounterOffer = viewModel::submitCounterOffer,
                onTrackPop = {
                    navController.popBackStack()
                    viewModel.analyticsHelper.trackClickButton(
                        viewModel.ad?.id,
                        "SellerMakeAnOffer",
                        "UpdateCounterOffer"
                    )
                },
                onLearnMoreClick = onLearnMoreClick,
                onDisclosureCollapsedChange,
                navController,
            )
        }
    }

    // Error Modal
    val showErrorDialog = viewModel.showErrorDialog.collectAsState()
    // The handler is enabled only while the dialog shows, so a system back press dismisses the
    // dialog then. When showErrorDialog is false, back presses fall through to the other handlers,
    // such as navigation.
    BackHandler(showErrorDialog.value) {
        viewModel.dismissErrorDialog()
    }
    // On entry the error page fades in while scaling from 1.07 down to full size. On exit it fades
    // out while scaling back up to 1.07. Its button and back press both call dismissErrorDialog,
    // and its links reuse onLearnMoreClick.
    AnimatedVisibility(visible = showErrorDialog.value,
        enter = fadeIn() + scaleIn(initialScale = 1.07f),
        exit = fadeOut() + scaleOut(targetScale = 1.07f)) {
        // The first value of errorDetails becomes the title and the second the
        // description. Each falls back to a string resource when errorDetails is null.
        HtmlErrorPage(
            imageVector = MeteorIcons.alertCircle,
            contentDescription = "Error",
            title = viewModel.errorDetails?.first
                ?: stringResource(R.string.error_something_went_wrong),
            description = viewModel.errorDetails?.second ?: stringResource(R.string.error_unexpected),
            buttonLabel = stringResource(R.string.payments_button_back),
            onCtaClick = viewModel::dismissErrorDialog,
            onLinkClick = onLearnMoreClick,
        )
    }
}
