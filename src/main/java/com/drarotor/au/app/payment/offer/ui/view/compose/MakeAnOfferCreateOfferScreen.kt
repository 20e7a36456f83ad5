/*
 * Builds the create-offer screen: a Scaffold with a back top bar wraps a NavHost that starts on
 * the "createOffer" route. The screen collects the view model's uiState and errorRes flows and
 * passes their current values, with its ad and offerInfo, down through
 * MakeAnOfferCreateOfferNavigation into buildNavGraph. No code here calls navigate, so leaving the
 * offer form is up to whoever holds navController. Callbacks pass through unchanged, except that
 * submit maps a null message to an empty string.
 */
package com.drarotor.au.app.payment.offer.ui.view.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.drarotor.au.app.payment.offer.ui.viewmodel.MakeAnOfferCreateOfferViewModel
import com.velderex.uicomponents.views.GumtreeDefaultTopAppBar
import app.offers.ListingInfo
import app.offers.OfferInfo
import result.CancelPaymentsResult

@Composable
fun MakeAnOfferCreateOfferNavigation(
    listingInfo: ListingInfo?,
    offerInfo: OfferInfo?,
    uiState: CancelPaymentsResult,
    amount: Int?,
    navController: NavHostController = rememberNavController(),
    clearAmountError: () -> Unit,
    onSubmitClick: (String, String) -> Unit,
    onDisclosureCollapsedChange: () -> Unit,
    onGoToMessagesClick: () -> Unit,
    onBackClick: () -> Unit
) {
    // startDestination must match a route that buildNavGraph registers, or the NavHost has no
    // matching destination to start on.
    NavHost(
        navController = navController,
        startDestination = "createOffer"
    ) {
        // Arguments are positional and offerInfo comes before listingInfo here, the reverse of
        // this function's own parameters, so any reordering must keep both signatures matched.
        buildNavGraph(
            offerInfo,
            listingInfo,
            uiState,
            amount,
            clearAmountError,
            onSubmitClick,
            onDisclosureCollapsedChange,
            onGoToMessagesClick,
            onBackClick,
            this
        )
    }
}

private fun buildNavGraph(
    offerInfo: OfferInfo?,
    listingInfo: ListingInfo?,
    uiState: CancelPaymentsResult,
    amount: Int?,
    clearAmountError: () -> Unit,
    onSubmitClick: (String, String) -> Unit,
    onDisclosureCollapsedChange: () -> Unit,
    onGoToMessagesClick: () -> Unit,
    onBackClick: () -> Unit,
    navGraphBuilder: NavGraphBuilder
) {
    navGraphBuilder.composable("createOffer") {
        // The submit wrapper passes an empty string when the message is null, so for an amount of
        // "50" and no message the callback gets ("50", "").
        MakeAnOfferCreateOfferContent(
            offerInfo,
            listingInfo,
            uiState,
            amount,
            clearAmountError = clearAmountError,
            onSubmitClick = { amount, message -> onSubmitClick(amount, message.orEmpty()) },
            onDisclosureCollapsedChange = onDisclosureCollapsedChange
        )
    }
    navGraphBuilder.composable("vipSuccess") {
        // Safe calls pass a null price and seller name when offerInfo or listingInfo is null, so
        // the success content must handle nulls.
        MakeAnOfferSuccessContent(
            offerInfo?.currentOfferPrice,
            listingInfo?.sellerName,
            onGoToMessagesClick,
            onBackClick
        )
    }
    navGraphBuilder.composable("messagesSuccess") {
        // This route receives only the back callback and no offer or listing data.
        AnimationSuccessContent(onBackClick)
    }
}

@Composable
fun MakeAnOfferCreateOfferScreen(
    viewModel: MakeAnOfferCreateOfferViewModel,
    navController: NavHostController = rememberNavController(),
    onSubmitClick: (String, String) -> Unit,
    onDisclosureCollapsedChange: () -> Unit,
    onGoToMessagesClick: () -> Unit,
    onTopBarBackClick: () -> Unit
) {
    // collectAsState recomposes the screen on each new emission, so the graph always gets the
    // latest state.
    val uiState = viewModel.uiState.collectAsState()
    // The Int? value of errorRes is passed on as amount, and viewModel::clearError is the matching
    // clear action.
    val amountState = viewModel.errorRes.collectAsState()
    Scaffold(
        modifier = Modifier.safeDrawingPadding(),
        topBar = {
            GumtreeDefaultTopAppBar(
                onClick = onTopBarBackClick
            )
        },
        content = { contentPadding ->
            Column(modifier = Modifier.padding(contentPadding)) {
                // onBackClick reuses onTopBarBackClick, so back from either success route behaves
                // like the top-bar back button.
                MakeAnOfferCreateOfferNavigation(
                    listingInfo = viewModel.ad,
                    offerInfo = viewModel.offerInfo,
                    uiState = uiState.value,
                    amount = amountState.value,
                    navController = navController,
                    clearAmountError = viewModel::clearError,
                    onSubmitClick = onSubmitClick,
                    onDisclosureCollapsedChange = onDisclosureCollapsedChange,
                    onGoToMessagesClick = onGoToMessagesClick,
                    onBackClick = onTopBarBackClick
                )
            }
        }
    )
}
