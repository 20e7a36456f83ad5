/*
 * Builds a two-screen Compose navigation host for picking a category from a title: a title screen
 * that starts first, and a suggested categories screen. Each screen gets its own view model from
 * Koin. These are seeded with state held by the shared view model (its events, and for the second
 * screen also the search query and category selection), so the screens talk through that shared
 * object. Each screen also gets an EventFlow tied to the given lifecycle owner, and its view
 * model's handler is registered as the observer.
 */
package com.ebay.app.syi.pre.ui

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.pre.viewmodel.SuggestedCategoriesViewModel
import com.ebay.app.syi.pre.viewmodel.TitleCategoriserViewModel2
import com.ebay.app.syi.pre.viewmodel.TitleCategoriserViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun TitleCategoriserNavGraph(
    navController: NavHostController,
    sharedViewModel: TitleCategoriserViewModel2,
    lifecycleOwner: LifecycleOwner
) {
    val startRoute = Route2.TitleCategoriser.route
    // Durations are in milliseconds. Slides take 150 ms and fades 500 ms, so a fade keeps running
    // after the slide has ended.
    val transitionDuration = 150
    val longTransitionDuration = 500

    NavHost(
        navController = navController,
        startDestination = startRoute,
        enterTransition = { slideInTransition(transitionDuration) },
        exitTransition = { slideOutFadeOutTransition(transitionDuration, longTransitionDuration) },
        popEnterTransition = { slideInFadeInTransition(transitionDuration, longTransitionDuration) },
        popExitTransition = { fadeOutTransition(longTransitionDuration) },
        builder = { buildNavGraph(sharedViewModel, lifecycleOwner) }
    )
}

private fun NavGraphBuilder.buildNavGraph(
    sharedViewModel: TitleCategoriserViewModel2,
    lifecycleOwner: LifecycleOwner,
) {
    composable(route = Route2.TitleCategoriser.route) {
        val viewModel = koinViewModel<TitleCategoriserViewModel>(
            parameters = { parametersOf(sharedViewModel.events) }
        )
        // The remember call keeps one EventFlow across recompositions. Without it, a new flow
        // would be created each time, and the observer registered below would be left on an old
        // one.
        val eventFlow = remember { EventFlow(lifecycleOwner) }

        // A Unit key makes this run once when the destination enters composition, so the handler
        // is not registered again on each recomposition.
        LaunchedEffect(Unit) {
            eventFlow.registerObserver(viewModel::handleEvent)
        }
        TitleCategoriserScreen(
            titleCategoriserData = viewModel.uiState,
            eventFlow = eventFlow
        )
    }

    composable(route = Route2.SuggestedCategories.route) {
        // All three values come from the shared view model, so this screen reads the same query,
        // selection and events as the rest of the flow.
        val viewModel = koinViewModel<SuggestedCategoriesViewModel>(
            parameters = {
                parametersOf(sharedViewModel.searchQuery, sharedViewModel.categorySelection, sharedViewModel.events)
            }
        )
        val eventFlow = remember { EventFlow(lifecycleOwner) }
        LaunchedEffect(Unit) {
            eventFlow.registerObserver(viewModel::onEvent)
        }
        SuggestedCategoriesScreen(
            suggestedCategoriesUIState = viewModel.state,
            eventFlow = eventFlow
        )
    }
}

private fun slideInTransition(durationMillis: Int): EnterTransition {
    // The offset lambda returns the full width, so the entering screen starts wholly off the right
    // edge.
    return slideInHorizontally(animationSpec = tween(durationMillis)) { it }
}

private fun slideOutFadeOutTransition(slideDuration: Int, fadeDuration: Int): ExitTransition {
    // The plus operator runs the slide and the fade together.
    return slideOutHorizontally(animationSpec = tween(slideDuration)) + fadeOut(tween(fadeDuration))
}

private fun slideInFadeInTransition(slideDuration: Int, fadeDuration: Int): EnterTransition {
    return slideInHorizontally(animationSpec = tween(slideDuration)) { it } + fadeIn(tween(fadeDuration))
}

private fun fadeOutTransition(durationMillis: Int): ExitTransition {
    // When going back, the leaving screen only fades and does not slide.
    return fadeOut(tween(durationMillis))
}
