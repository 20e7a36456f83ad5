/*
 * Payment-flow navigation helpers. One set picks a horizontal slide direction for Compose
 * navigation transitions by comparing the start and target route strings of known screens. Another
 * wraps NavHostController calls so they run only when the current back stack entry is RESUMED, and
 * are silently dropped otherwise. It also adds a PAYPAL string to PaymentMethodTypes.
 */
package com.drarotor.au.app.payment.payments

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.Transition
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.adyen.checkout.components.core.PaymentMethodTypes

/**
 * The first matching check wins. For example, paySeller to paymentMethods slides Left and the
 * reverse slides Right. Any move into selectDeliveryProvider slides Left, even from itself,
 * because that check comes before the "from" check. Any pair not listed returns null, so no slide
 * is chosen.
 */
@OptIn(ExperimentalAnimationApi::class)
fun AnimatedContentTransitionScope<NavBackStackEntry>.getSlideDirection(): AnimatedContentTransitionScope.SlideDirection? =
    when {
        isSellerToPaymentMethods() -> AnimatedContentTransitionScope.SlideDirection.Left
        isPaymentMethodsToSeller() -> AnimatedContentTransitionScope.SlideDirection.Right
        isEnterAmountToReview() -> AnimatedContentTransitionScope.SlideDirection.Left
        isReviewToEnterAmount() -> AnimatedContentTransitionScope.SlideDirection.Right
        isSelectDeliveryTransition() -> AnimatedContentTransitionScope.SlideDirection.Left
        isSelectDeliveryFrom() -> AnimatedContentTransitionScope.SlideDirection.Right
        else -> null
    }

@OptIn(ExperimentalAnimationApi::class)
internal fun Transition.Segment<NavBackStackEntry>.isSellerToPaymentMethods() =
    initialState.destination.isPaySellerOrShipping() && targetState.destination.isPaymentMethodsRoute()

@OptIn(ExperimentalAnimationApi::class)
internal fun Transition.Segment<NavBackStackEntry>.isPaymentMethodsToSeller() =
    initialState.destination.isPaymentMethodsRoute() && targetState.destination.isPaySellerOrShipping()

@OptIn(ExperimentalAnimationApi::class)
internal fun Transition.Segment<NavBackStackEntry>.isEnterAmountToReview() =
    initialState.destination.isEnterAmountRoute() && targetState.destination.isReviewAmountRoute()

@OptIn(ExperimentalAnimationApi::class)
internal fun Transition.Segment<NavBackStackEntry>.isReviewToEnterAmount() =
    initialState.destination.isReviewAmountRoute() && targetState.destination.isEnterAmountRoute()

/**
 * Only the target is checked, so entering this screen from any route matches.
 */
internal fun Transition.Segment<NavBackStackEntry>.isSelectDeliveryTransition() =
    targetState.destination.isSelectDeliveryRoute()

/**
 * Only the origin is checked, so leaving this screen for any route other than itself matches.
 */
internal fun Transition.Segment<NavBackStackEntry>.isSelectDeliveryFrom() =
    initialState.destination.isSelectDeliveryRoute()


/**
 * A fixed value with no backing field, computed on every read.
 */
val PaymentMethodTypes.PAYPAL: String
    get() = "paypal"

/**
 * Routes are compared as exact strings, so a null route, or one with extra arguments appended,
 * never matches.
 */
fun NavDestination.isPaySellerOrShipping() =
    route == "paySeller" || route == "shippingCheckout"

fun NavDestination.isPaymentMethodsRoute() =
    route == "paymentMethods"

fun NavDestination.isEnterAmountRoute() =
    route == "enterAmount"

fun NavDestination.isReviewAmountRoute() =
    route == "reviewAmount"

fun NavDestination.isSelectDeliveryRoute() =
    route == "selectDeliveryProvider"

/**
 * Returns false when the back stack has no current entry, because the null lifecycle never equals
 * RESUMED.
 */
fun NavHostController.isResumed() =
    currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED

/**
 * A navigation request made while not resumed is not queued or retried.
 */
fun NavHostController.navigateIfResumed(route: String) {
    if (isResumed()) {
        navigate(route)
    }
}

fun NavHostController.navigateWithBuilderIfResumed(route: String, builder: NavOptionsBuilder.() -> Unit) {
    if (isResumed()) {
        navigate(route, builder)
    }
}

/**
 * The Boolean result of popBackStack is ignored.
 */
fun NavHostController.popIfResumed() {
    if (isResumed()) {
        popBackStack()
    }
}
