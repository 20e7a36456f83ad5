/*
 * Runs the rate-buyers flow as a Compose navigation graph with three routes: a list of potential
 * buyers, a feedback form for the chosen buyer, and a confirmation screen. RateBuyersNavigation
 * reads the ad info, starts collecting potential buyers from the shared view model, and passes
 * that one state into buildNavGraph for the list route to read. Picking a buyer stores the
 * conversation in the view model, and navigateToNextStep then goes to feedback or to confirm.
 * Errors from loading or submitting go to viewModel.postError, and a successful rating or a
 * confirmation ends the flow through onFinish.
 */
package com.ebay.app.domain.myads.ui.telriza.navigation

import ui.ad.AdData
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.buyerlist.ui.PotentialBuyerData
import telriza.buyerlist.RateBuyerScreen
import com.ebay.app.domain.myads.ui.telriza.RateBuyersViewModel
import com.velderex.uicomponents.compose.confirm.ResultScreen
import app.rating2.FeedbackScreen
import app.lannonia.TagData
import app.result.Resource

/**
 * Main composable for the rate buyers journey
 *
 * @param navController The navigation controller
 * @param viewModel The shared view model for the rate buyers flow
 * @param onFinish Callback to finish rating
 * @param onCancel Callback to cancel the flow
 * @param setCurrentRoute Function to set the current route
 * @param startDestination The initial route to start from
 */
@Composable
fun RateBuyersNavigation(
    navController: NavHostController,
    viewModel: RateBuyersViewModel,
    onFinish: (String?) -> Unit,
    onCancel: () -> Unit,
    setCurrentRoute: (String) -> Unit,
    startDestination: String = "selectingBuyer"
) {
    // Potential Buyers
    val adData = viewModel.getRateInfo()
    // The flow is collected here, outside NavHost, so its state stays composed while routes
    // change; the initial Loading value lets the list show progress until the first emission.
    val buyersState: State<Resource<List<PotentialBuyerData>>> = viewModel
        .getPotentialBuyers(adData.adId, adData.sellerId)
        .collectAsState(initial = Resource.Loading)

    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        buildNavGraph(
            setCurrentRoute = setCurrentRoute,
            adData = adData,
            onCancel = onCancel,
            viewModel = viewModel,
            navController = navController,
            buyersState = buyersState,
            onFinish = onFinish
        )
    }

    // The handler is enabled whatever the route, so a system back press calls onCancel on every
    // screen of the flow.
    BackHandler(true, onCancel)

    val buyersLoad = buyersState.value
    // The effect is keyed on the current Resource value, so it reruns only when that value changes
    // and each distinct error is posted once rather than on every recomposition.
    LaunchedEffect(buyersLoad) {
        if (buyersLoad is Resource.Error) {
            viewModel.postError(buyersLoad)
        }
    }
}

/**
 * Each route reports its name through setCurrentRoute once when it enters composition.
 */
private fun NavGraphBuilder.buildNavGraph(
    setCurrentRoute: (String) -> Unit,
    adData: AdData,
    onCancel: () -> Unit,
    viewModel: RateBuyersViewModel,
    navController: NavHostController,
    buyersState: State<Resource<List<PotentialBuyerData>>>,
    onFinish: (String?) -> Unit
) {
    // All potential buyers compose
    composable("selectingBuyer") {
        // A Unit key runs this once per entry into the route, not on recomposition.
        LaunchedEffect(Unit) {
            setCurrentRoute("selectingBuyer")
        }

        // Any state other than Success, whether Loading or Error, gives an empty list; isLoading
        // on the next line tells Loading apart.
        val actualBuyers = (buyersState.value as? Resource.Success<List<PotentialBuyerData>>)?.data ?: emptyList()
        val isLoading = buyersState.value is Resource.Loading

        RateBuyerScreen(
            adData = adData,
            buyers = actualBuyers,
            isLoading = isLoading,
            onClose = onCancel
        ) { buyerIndex ->
            val selectedBuyer = actualBuyers.getOrNull(buyerIndex)
            // getOrNull ignores an index that no longer fits, for example index 3 after the list
            // shrank to 2 items, and then nothing happens.
            if (selectedBuyer != null) {
                // The full buyer goes to the view model, and the feedback route receives only the
                // name as a route argument.
                viewModel.setConversation(selectedBuyer)
                navigateToNextStep(navController, selectedBuyer.userName, selectedBuyer.id)

                // Track buyer selection
                viewModel.trackBuyerSelection(
                    buyerId = selectedBuyer.id ?: "",
                    position = buyerIndex,
                    totalBuyers = actualBuyers.size,
                    buyerName = selectedBuyer.userName
                )
            }
        }
    }

    // Feedback for the selected buyer
    composable("feedback/{buyerName}") { backStackEntry ->
        val buyerName = backStackEntry.arguments?.getString("buyerName") ?: ""
        // Rating options are collected separately on each entry into this route and start as
        // Loading.
        val ratingOptionsState by viewModel.getRatingOptions().collectAsState(Resource.Loading)

        LaunchedEffect(Unit) {
            setCurrentRoute("feedback")
            viewModel.trackEvent(
                viewModel.getScreenName("feedback"),
                "UserRatingBegin"
            )
        }

        val isLoading = ratingOptionsState is Resource.Loading
        // This holds the Success value or null, not a Boolean.
        val isSuccess = (ratingOptionsState as? Resource.Success<List<TagData>>)
        val data = isSuccess?.data ?: emptyList()
        FeedbackScreen(
            isLoading = isLoading,
            userName = buyerName,
            onSubmit = { ratingType, selectedTags ->
                viewModel.trackEvent(
                    viewModel.getScreenName("feedback"),
                    "UserRatingAttempt"
                )
                viewModel.submitRating(ratingType, selectedTags) { rate ->
                    when (rate) {
                        is Resource.Success -> {
                            viewModel.trackEvent(
                                viewModel.getScreenName("feedback"),
                                "UserRatingSuccess"
                            )
                            // On success the buyer name is returned; the confirm route returns
                            // null instead.
                            onFinish(buyerName)
                        }

                        is Resource.Error -> {
                            viewModel.trackEvent(
                                viewModel.getScreenName("feedback"),
                                "UserRatingFail"
                            )
                            // On failure the error is posted, the user stays on the form and
                            // onFinish is not called.
                            viewModel.postError(rate)
                        }

                        else -> {}
                    }
                }
            },
            onBack = onCancel,
            tags = data
        )

        // Show error if present
        val ratingOptionsLoad = ratingOptionsState
        // This follows the same keyed pattern as the buyers error effect, so each options error is
        // posted once.
        LaunchedEffect(ratingOptionsLoad) {
            if (ratingOptionsLoad is Resource.Error) {
                viewModel.postError(ratingOptionsLoad)
            }
        }
    }

    // Confirmation after rating or without a buyer
    composable("confirm") {
        // Comparing with false makes a null result count as not selected: false gives "Thank you",
        // while true or null gives "Congratulations".
        val isAdSelected = viewModel.getAdDeleted() == false
        val (title, desc) = if (isAdSelected)
            "Thank you" to "We appreciate your feedback and are always working to improve your selling experience."
        else
            "Congratulations" to "We're happy your item has been sold on ExampleMarket."

        // Both buttons end the flow with null because no buyer name applies on this screen.
        ResultScreen(
            isLoading = false,
            title = title,
            description = desc,
            onAction = { onFinish(null) },
            onClose = { onFinish(null) })
    }
}

private fun navigateToNextStep(
    navController: NavHostController,
    buyer: String,
    buyerId: String?
) {
    // A null, empty or blank id such as "  " goes straight to confirm, so no rating is attempted.
    // Otherwise Uri.encode escapes the name, turning "a b/c" into "a%20b%2Fc", so a slash in the
    // name cannot break the feedback/{buyerName} pattern.
    if (buyerId.isNullOrBlank()) {
        // If a buyer not identified then directly Confirm page.
        navController.navigate("confirm")
    } else {
        // If a buyer selected then navigate rating
        navController.navigate("feedback/${Uri.encode(buyer)}")
    }
}
