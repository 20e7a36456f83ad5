/*
 * Registers navigation destinations that animate with a horizontal slide, for routes with or
 * without declared arguments. Each overload hands the navigation composable four transition
 * lambdas backed by private helpers, so that pushing moves screens leftward and popping moves them
 * rightward. Every helper uses a tween of the caller's durationMillis, 500 ms by default, so one
 * value sets the speed of all four transitions of a destination.
 */
package com.ebay.app.velbemex.ui.v2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/**
 * Overload for routes without declared arguments; content receives the back stack entry of the
 * displayed destination.
 */
internal fun NavGraphBuilder.slideComposable(
    route: String,
    durationMillis: Int = 500,
    content: @Composable (NavBackStackEntry) -> Unit
) {
    // On a push, the new screen enters from the right while the old one leaves to the left; a pop
    // runs the mirrored pair.
    composable(
        route = route,
        enterTransition = { enterSlideForward(durationMillis) },
        exitTransition = { exitSlideForward(durationMillis) },
        popEnterTransition = { enterSlideBackward(durationMillis) },
        popExitTransition = { exitSlideBackward(durationMillis) },
        content = { content(it) }
    )
}

internal fun NavGraphBuilder.slideComposable(
    route: String,
    arguments: List<NamedNavArgument>,
    durationMillis: Int = 500,
    content: @Composable (NavBackStackEntry) -> Unit
) {
    // Same wiring as the argument-free overload, with the argument list forwarded so the route's
    // placeholders are read into the back stack entry.
    composable(
        route = route,
        arguments = arguments,
        enterTransition = { enterSlideForwardWithArguments(durationMillis) },
        exitTransition = { exitSlideForwardWithArguments(durationMillis) },
        popEnterTransition = { enterSlideBackwardWithArguments(durationMillis) },
        popExitTransition = { exitSlideBackwardWithArguments(durationMillis) },
        content = { content(it) }
    )
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.enterSlideForward(durationMillis: Int): EnterTransition {
    // Direction Left on entry starts the screen past the right edge and moves it left into place
    // over durationMillis.
    return slideIntoContainer(
        AnimatedContentTransitionScope.SlideDirection.Left,
        tween(durationMillis)
    )
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.exitSlideForward(durationMillis: Int): ExitTransition {
    // Direction Left on exit pushes the outgoing screen off the left edge, in step with the
    // entering slide.
    return slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.Left,
        tween(durationMillis)
    )
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.enterSlideBackward(durationMillis: Int): EnterTransition {
    // On a pop, the returning screen comes in from the left edge, reversing the forward exit.
    return slideIntoContainer(
        AnimatedContentTransitionScope.SlideDirection.Right,
        tween(durationMillis)
    )
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.exitSlideBackward(durationMillis: Int): ExitTransition {
    return slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.Right,
        tween(durationMillis)
    )
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.enterSlideForwardWithArguments(durationMillis: Int): EnterTransition {
    return slideIntoContainer(
        AnimatedContentTransitionScope.SlideDirection.Left,
        tween(durationMillis)
    )
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.exitSlideForwardWithArguments(durationMillis: Int): ExitTransition {
    return slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.Left,
        tween(durationMillis)
    )
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.enterSlideBackwardWithArguments(durationMillis: Int): EnterTransition {
    // The argument overload's pop entry also slides in from the left, so both overloads animate
    // alike.
    return slideIntoContainer(
        AnimatedContentTransitionScope.SlideDirection.Right,
        tween(durationMillis)
    )
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.exitSlideBackwardWithArguments(durationMillis: Int): ExitTransition {
    return slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.Right,
        tween(durationMillis)
    )
}
