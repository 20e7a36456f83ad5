/*
 * Registers a navigation destination whose screen transitions are horizontal slides of equal
 * length. Forward navigation slides both screens left, and popping the back stack slides them
 * right, so going back mirrors going forward. Each slide uses a tween of durationMillis, which
 * defaults to 500 ms.
 */
package app.ads.share

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

fun NavGraphBuilder.slideComposable(
    route: String,
    durationMillis: Int = 500,
    content: @Composable (NavBackStackEntry) -> Unit
) {
    // Enter and exit share one direction per navigation kind, so the incoming and outgoing screens
    // move together as one strip.
    composable(route,
        enterTransition = { enterSlide(durationMillis) },
        exitTransition = { exitSlide(durationMillis) },
        popEnterTransition = { enterSlideBackward(durationMillis) },
        popExitTransition = { exitSlideBackward(durationMillis) }) {
        content(it)
    }
}

/**
 * Sliding left into the container means the new screen enters from the right edge.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.enterSlide(durationMillis:Int) : EnterTransition {
    return slideIntoContainer(
        AnimatedContentTransitionScope.SlideDirection.Left, tween(durationMillis)
    )
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.exitSlide(durationMillis:Int) : ExitTransition {
    return slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.Left, tween(durationMillis)
    )
}

/**
 * Sliding right into the container means the returning screen enters from the left edge during a
 * pop.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.enterSlideBackward(durationMillis:Int) : EnterTransition {
    return slideIntoContainer(
        AnimatedContentTransitionScope.SlideDirection.Right, tween(durationMillis)
    )
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.exitSlideBackward(durationMillis:Int) : ExitTransition {
    return slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.Right, tween(durationMillis)
    )
}
