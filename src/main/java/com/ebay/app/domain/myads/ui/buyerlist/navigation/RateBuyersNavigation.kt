/*
 * Runs a three-step flow for rating a buyer: pick one from the fetched potential buyers, rate
 * them, or land on a confirmation. Both fetches, potential buyers and rating types, come from the
 * view model as flows and are collected as Compose state that starts at Loading. Each destination
 * maps Success, Error and Loading onto the list and loading flag its screen expects. Picking a
 * buyer stores the selection in the view model before navigating. Fetch errors are passed to
 * setError during composition, and each destination reports its route through setCurrentRoute.
 */
package com.ebay.app.domain.myads.ui.buyerlist.navigation

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.ebay.app.domain.myads.api.ApiResult
import com.ebay.app.domain.myads.ui.buyerlist.RateBuyersViewModel
import com.ebay.app.domain.myads.ui.buyerlist.screen.potentialbuyers.SelectedConversation
import confirmation.ConfirmationScreen
import feedback.CustomerFeedback
import potentialbuyers.PotentialBuyersResult
import ratings.RatingType

@Composable
fun RateBuyersNavigation(
    navController: NavHostController,
    viewModel: RateBuyersViewModel,
    onFinish: () -> Unit,
    setCurrentRoute: (String) -> Unit
) {
    val ratingInfo = viewModel.ratingInfo
    val buyersState = viewModel.fetchPotentialBuyers(ratingInfo.adId, ratingInfo.encryptedUserId)
        .collectAsState(initial = ApiResult.Loading)

    NavHost(
        navController = navController,
        startDestination = "selectingBuyer"
    ) {
        composable("selectingBuyer") {
            // Runs each time this destination enters composition, so the route is reported again
            // after returning here with back.
            LaunchedEffect(Unit) { setCurrentRoute("selectingBuyer") }
            // Error and Loading both yield an empty list, so the screen cannot tell an empty
            // result from a failed one; the failure reaches the user only through setError below.
            val selectedBuyers = when (val state = unwrapApiResult(buyersState)) {
                is ApiResult.Success -> state.data
                is ApiResult.Error -> emptyList()
                ApiResult.Loading -> emptyList()
            }
            // Only Loading sets the flag, so an Error shows an empty list that is not loading.
            val isLoading = unwrapApiResult(buyersState) is ApiResult.Loading

            PotentialBuyersResult(
                ratingInfo = ratingInfo,
                potentialBuyers = selectedBuyers,
                isLoading = isLoading,
                close = { onFinish() },
                next = { selectedPosition ->
                    val selectedBuyer = selectedBuyers.getOrNull(selectedPosition)
                    if (selectedBuyer != null) {
                        // Reached only when the position indexes the list; getOrNull turns an
                        // out-of-range tap, such as position 3 in a three-item list, into a no-op.
                        viewModel.setBuyerSelection(selectedBuyer)
                        navigateToFeedbackOrConfirm(navController, selectedBuyer.buyer, selectedBuyer.buyerId)
                        // Tracking runs after navigation has been requested, with an empty string
                        // when the buyer has no id.
                        viewModel.trackBuyerSelection(
                            selectedBuyer.buyerId.orEmpty(),
                            selectedPosition,
                            selectedBuyers.size,
                            selectedBuyer.buyer
                        )
                    }
                }
            )
        }

        composable(
            "feedback?buyerName={buyerName}",
            arguments = listOf(navArgument("buyerName") { type = NavType.StringType; nullable = true })
        ) { backStackEntry ->
            val buyerName = backStackEntry.arguments?.getString("buyerName").orEmpty()
            // The rating types are requested only once this destination is composed, and the state
            // reads Loading until the flow emits.
            val ratingTypesState = viewModel.fetchRatingTypes()
                .collectAsState(initial = ApiResult.Loading)

            // Logged once per entry into the feedback destination, not on every recomposition.
            LaunchedEffect(Unit) {
                setCurrentRoute("feedback")
                viewModel.trackEvent(viewModel.screenForRoute("feedback"), "UserRatingBegin")
            }

            // The screen's submitting flag follows the rating-type fetch, not the rating
            // submission.
            val isLoading = unwrapApiResult(ratingTypesState) is ApiResult.Loading
            val ratingTypes = when (val state = unwrapApiResult(ratingTypesState)) {
                is ApiResult.Success -> state.data
                else -> null
            }

            CustomerFeedback(
                isSubmitting = isLoading,
                buyerName = buyerName,
                submitFeedback = { ratingType, tags ->
                    viewModel.trackEvent(viewModel.screenForRoute("feedback"), "UserRatingAttempt")
                    viewModel.submitRating(ratingType, tags) { result ->
                        if (result is ApiResult.Success) {
                            viewModel.trackEvent(viewModel.screenForRoute("feedback"), "UserRatingSuccess")
                            // Success pops the feedback destination and then ends the whole flow,
                            // so the confirmation destination is never shown after a rating.
                            navController.popBackStack()
                            onFinish()
                        } else if (result is ApiResult.Error) {
                            viewModel.trackEvent(viewModel.screenForRoute("feedback"), "UserRatingFail")
                            // A failed submission keeps the user on this screen; a Loading result
                            // falls through both branches and does nothing.
                            viewModel.setError(result)
                        }
                    }
                },
                back = {
                    navController.popBackStack()
                    viewModel.trackEvent(viewModel.screenForRoute("feedback"), "UserRatingCancel")
                },
                ratingTypes = ratingTypes ?: emptyList()
            )

            // Runs on every recomposition while the state is Error, so setError may be called more
            // than once for one failure.
            if (unwrapApiResult(ratingTypesState) is ApiResult.Error) {
                val errorState = unwrapApiResult(ratingTypesState) as ApiResult.Error
                viewModel.setError(errorState)
            }
        }

        composable("confirm") {
            val adDetails = viewModel.getAdDetails()
            // Only an explicit false picks the thank-you text; a null isSold gets the
            // congratulations text.
            val (title, description) = if (adDetails.isSold == false) {
                "Thank you" to "We appreciate your feedback and are always working to improve your selling experience."
            } else {
                "Congratulations" to "We're happy your item has been sold on Swapyard."
            }

            ConfirmationScreen(
                isPrivateSale = false,
                title = title,
                description = description,
                close = { onFinish() },
                goBack = { onFinish() }
            )
        }
    }

    // Like the rating-type check, this runs on each recomposition of the flow while the buyer
    // fetch is in Error.
    if (unwrapApiResult(buyersState) is ApiResult.Error) {
        val errorState = unwrapApiResult(buyersState) as ApiResult.Error
        viewModel.setError(errorState)
    }
}

// Opens the feedback screen when the buyer has an id, otherwise the confirmation.
private fun navigateToFeedbackOrConfirm(
    navController: NavHostController,
    buyer: String?,
    buyerId: String?
) {
    // A null or blank id skips rating and goes straight to the confirmation.
    if (!buyerId.isNullOrBlank()) {
        // The buyer name is URI-encoded into the route; a missing name is left out so the screen
        // shows an empty name.
        navController.navigate(
            if (buyer.isNullOrEmpty()) "feedback" else "feedback?buyerName=${Uri.encode(buyer)}"
        )
    } else {
        navController.navigate("confirm")
    }
}

private fun unwrapApiResult(state: State<ApiResult<List<SelectedConversation>>>): ApiResult<List<SelectedConversation>> {
    return state.value
}

/**
 * Both overloads erase to the same JVM signature taking State, so this one needs a distinct JVM
 * name to compile.
 */
@JvmName("unwrapRatingTypes")
private fun unwrapApiResult(state: State<ApiResult<List<RatingType>>>): ApiResult<List<RatingType>> {
    return state.value
}
