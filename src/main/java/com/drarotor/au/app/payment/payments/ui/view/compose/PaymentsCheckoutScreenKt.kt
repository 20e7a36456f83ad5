/*
 * Renders the buyer payment checkout as a Compose screen driven by PaymentsCheckoutViewModel.
 * PaymentsCheckoutScreen collects the view model's state flows and wraps a Scaffold whose top bar
 * calls onBackClick. It passes the current values and callbacks to PaymentsCheckoutNavigation,
 * which maps each NavHost route to one content composable. User actions travel back up through
 * those callbacks into view-model calls and analytics tracking. The in-progress flag decides
 * whether a payment dialog is laid over the screen, and getEnterTransition and getExitTransition
 * slide when a direction is available and fade otherwise.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.PaymentMethodsApiResponse
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.payments.model.PaymentsOrderDeliveryMethod
import com.drarotor.au.app.payment.payments.getSlideDirection
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsCheckoutViewModel
import com.velderex.uicomponents.views.GumtreeDefaultTopAppBar
import payments.PaymentsBreakdown
import payments.PaymentsShippingRecipientDetails
import result.CancelPaymentsResult

/**
 * Stateful entry point that owns the nav controller by default. Callers can inject a controller
 * and a startDestination, which defaults to "inspectItem", for example to open directly on another
 * route.
 */
@Composable
fun PaymentsCheckoutScreen(
    viewModel: PaymentsCheckoutViewModel,
    onLinkClick: (String) -> Unit,
    onBackClick: () -> Unit,
    navController: NavHostController = rememberNavController(),
    startDestination: String = "inspectItem"
) {
    // Each collectAsState subscription recomposes this screen whenever its flow emits, so the
    // navigation and dialog below always read the latest value through .value.
    val checkoutStateFlow = viewModel.checkoutStateFlow.collectAsState()
    val paymentMethodsResponseFlow = viewModel.paymentMethodsResponseFlow.collectAsState()
    val selectedPaymentMethodFlow = viewModel.selectedPaymentMethodFlow.collectAsState()
    // Drives the payment dialog further down: while this is true, a dialog is composed on top of
    // the Scaffold.
    val paymentInProgressFlow = viewModel.paymentInProgressFlow.collectAsState()
    val buyerDetailsFlow = viewModel.buyerDetailsFlow.collectAsState()

    // safeDrawingPadding keeps the whole Scaffold out of system bars and cutouts, and the inner
    // padding the Scaffold hands back is applied to the navigation modifier so content sits below
    // the top bar.
    Scaffold(
        modifier = Modifier.safeDrawingPadding(),
        topBar = { GumtreeDefaultTopAppBar(onClick = onBackClick) },
        content = { padding ->
            PaymentsCheckoutNavigation(
                checkoutState = checkoutStateFlow.value,
                adDetails = viewModel.adDetails,
                breakdown = viewModel.amountBreakdown,
                paymentMethodsResponse = paymentMethodsResponseFlow.value,
                selectedPaymentMethod = selectedPaymentMethodFlow.value,
                isShippingMode = viewModel.isStoredCardsEnabled(),
                deliveryInfo = buyerDetailsFlow.value,
                deliveryMethod = viewModel.deliveryMethod,
                successEmail = viewModel.userId,
                // the second argument names the link for tracking; null skips tracking
                onLinkClick = { url, linkName ->
                    onLinkClick(url)
                    if (linkName != null) {
                        // The ad id may be null when adDetails is not loaded, and it is passed
                        // through as is.
                        viewModel.analyticsHelper.trackLearnMore(linkName, "BuyerPayments", viewModel.adDetails?.id)
                    }
                },
                onContinueClick = viewModel::continueToCheckout,
                onProceedClick = {
                    viewModel.proceedPayment()
                    viewModel.analyticsHelper.trackContinueToPay("BuyerPayments", viewModel.adDetails?.id)
                },
                onBackClick = onBackClick,
                onChangePaymentMethodClick = {
                    if (paymentMethodsResponseFlow.value != null) {
                        // Navigation and the ChangePaymentMethod event happen only when the
                        // payment methods response has loaded. If it is still null, the click does
                        // nothing and nothing is tracked, since the list screen would have no
                        // methods to show.
                        navController.navigate("paymentMethods")
                        viewModel.analyticsHelper.trackEvent(
                            "ChangePaymentMethod",
                            group = "BuyerPayments",
                            adId = viewModel.adDetails?.id
                        )
                    }
                },
                onPaymentMethodSelected = { paymentMethod ->
                    viewModel.setSelectedPaymentMethod(paymentMethod)
                    viewModel.analyticsHelper.trackConfirm(
                        paymentMethod.name,
                        "BuyerPayments",
                        viewModel.adDetails?.id
                    )
                },
                onShippingNameChanged = viewModel::setBuyerName,
                onShippingAddressChanged = viewModel::setBuyerAddress,
                navController = navController,
                startDestination = startDestination,
                modifier = Modifier.padding(padding)
            )
        })

    // The dialog is declared after the Scaffold, so it is composed over it. Both dialog variants
    // are dismissed through resetPayment, which is expected to clear the in-progress flag and
    // remove the dialog.
    if (paymentInProgressFlow.value) { // show payment dialog
        // isCheckoutEnabled selects the flow. When true, a checkout component dialog gets the
        // already selected method; otherwise a list dialog gets the full payment methods response,
        // which may be null.
        if (viewModel.isCheckoutEnabled()) {
            val paymentsSession = selectedPaymentMethodFlow.value
            PaymentsCheckoutComponentDialog(viewModel, paymentsSession, { viewModel.resetPayment() })
        } else {
            PaymentMethodsListDialog(viewModel, paymentMethodsResponseFlow.value, { viewModel.resetPayment() })
        }
    }
}

/**
 * Stateless router: it holds no state of its own and gets every value and callback from
 * PaymentsCheckoutScreen. The same checkoutState is shared by all routes except paymentMethods and
 * success. Every route reuses the one modifier carrying the Scaffold padding and adds a testTag
 * equal to its route name.
 */
@Composable
private fun PaymentsCheckoutNavigation(
    checkoutState: CancelPaymentsResult,
    adDetails: ListingBannerInfo?,
    breakdown: PaymentsBreakdown?,
    paymentMethodsResponse: PaymentMethodsApiResponse?,
    selectedPaymentMethod: PaymentMethod?,
    isShippingMode: Boolean,
    deliveryInfo: PaymentsShippingRecipientDetails,
    deliveryMethod: PaymentsOrderDeliveryMethod?,
    successEmail: String?,
    onLinkClick: (String, String?) -> Unit,
    onContinueClick: () -> Unit,
    onProceedClick: () -> Unit,
    onBackClick: () -> Unit,
    onChangePaymentMethodClick: () -> Unit,
    onPaymentMethodSelected: (PaymentMethod) -> Unit,
    onShippingNameChanged: (String) -> Unit,
    onShippingAddressChanged: (String) -> Unit,
    navController: NavHostController,
    startDestination: String,
    modifier: Modifier = Modifier
) {
    // The pop transitions reuse the same functions as the forward ones, so any difference between
    // forward and back animation comes only from what getSlideDirection returns for the given
    // scope.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        enterTransition = ::getEnterTransition,
        exitTransition = ::getExitTransition,
        popEnterTransition = ::getEnterTransition,
        popExitTransition = ::getExitTransition
    ) {
        composable(route = "inspectItem") {
            renderInspectItemContent(
                uiState = checkoutState,
                onContinueClick = onContinueClick,
                modifier = modifier.testTag("inspectItem")
            )
        }

        // Learn-more links here pass a null link name, so the URL opens but no learn-more event is
        // tracked.
        composable(route = "welcomeHandover") {
            PaymentsWelcomeHandoverContent(
                uiState = checkoutState,
                onLearnMoreClick = { onLinkClick(it, null) },
                onContinueClick = onContinueClick,
                modifier = modifier.testTag("welcomeHandover")
            )
        }

        composable(route = "welcomeShipping") {
            PaymentsWelcomeShippingContent(
                uiState = checkoutState,
                onLearnMoreClick = { onLinkClick(it, null) },
                onCheckoutClick = onContinueClick,
                modifier = modifier.testTag("welcomeShipping")
            )
        }

        // The checkout route is the one place that tags its link as "FeesAndCharges", so clicks
        // there are tracked under that name.
        composable(route = "checkout") {
            PaymentsCheckoutContent(
                uiState = checkoutState,
                listingBanner = adDetails,
                amountBreakdown = breakdown,
                onLearnMoreClick = { url -> onLinkClick(url, "FeesAndCharges") },
                onProceedToPaymentClick = onProceedClick,
                modifier = modifier.testTag("checkout")
            )
        }

        // onLinkClick is passed through unchanged, so the content itself decides the link name and
        // therefore whether a click is tracked.
        composable(route = "paySeller") {
            PaymentsPaySellerContent(
                uiState = checkoutState,
                paymentsBreakdown = breakdown,
                method = selectedPaymentMethod,
                isItemPrice = isShippingMode,
                onPaymentMethodClick = onChangePaymentMethodClick,
                onLinkClick = onLinkClick,
                onProceedToPaymentClick = onProceedClick,
                modifier = modifier.testTag("paySeller")
            )
        }

        // Name and address edits go straight to the view-model setters. The edited values come
        // back through buyerDetailsFlow as shippingDetails, closing the loop for the text fields.
        composable(route = "shippingCheckout") {
            PaymentsShippingCheckoutContent(
                uiState = checkoutState,
                listingInfo = adDetails,
                breakdown = breakdown,
                selectedPaymentMethod = selectedPaymentMethod,
                shippingDetails = deliveryInfo,
                onShippingNameChange = onShippingNameChanged,
                onShippingAddressChange = onShippingAddressChanged,
                onPaymentMethodClick = onChangePaymentMethodClick,
                onLinkClick = { onLinkClick(it, null) },
                onProceedToPaymentClick = onProceedClick,
                modifier = modifier.testTag("shippingCheckout")
            )
        }

        // The selection is stored before the back stack is popped, so the screen returning to is
        // already showing the new method.
        composable(route = "paymentMethods") {
            // The list shows the current selection as the preselected method. A null
            // paymentMethods is passed through, though the change-method callback only navigates
            // here once it is non-null.
            PaymentsPaymentMethodsContent(
                paymentMethods = paymentMethodsResponse,
                method = selectedPaymentMethod,
                breakdown = breakdown,
                modifier = modifier.testTag("paymentMethods"),
                onConfirmClick = { paymentMethod ->
                    onPaymentMethodSelected(paymentMethod)
                    navController.popBackStack()
                },
            )
        }

        // Only an exact SHIPPING delivery method counts as shipping mode. A null or any other
        // method gets the generic success message and no inner content.
        composable(route = "success") {
            val shippingMode = deliveryMethod == PaymentsOrderDeliveryMethod.SHIPPING
            PaymentsSuccessContent(
                title = R.string.payments_checkout_success_title,
                illustration = R.drawable.ils_payment_pay_success,
                subtitle = if (shippingMode) R.string.payments_checkout_success_message_shipping else R.string.payments_checkout_success_message,
                onDoneClick = onBackClick,
                modifier = modifier.testTag("success")
            ) {
                if (shippingMode) {
                    PaymentsShippingCheckoutSuccessInnerContent(
                        email = successEmail.orEmpty(),
                        onLinkClick = { onLinkClick(it, null) },
                    )
                }
            }
        }

        // The path segment after "failure/" arrives as the refusalReasonCode argument and is
        // forwarded as errorCode. It is null if the entry has no arguments or the key is missing.
        composable(route = "failure/{refusalReasonCode}") { entry ->
            PaymentsCheckoutFailureContent(
                errorCode = entry.arguments?.getString("refusalReasonCode"),
                onFaqClick = { onLinkClick(it, null) },
                onCloseClick = onBackClick,
                modifier = modifier.testTag("failure")
            )
        }
    }
}

/**
 * If getSlideDirection returns a direction, the new screen slides in that way over 500 ms; a null
 * direction falls back to a 700 ms fade-in. The same function serves both forward navigation and
 * pops.
 */
fun getEnterTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
    return scope.getSlideDirection()?.let { slideUpScope ->
        scope.slideIntoContainer(
            slideUpScope,
            tween(500)
        )
    } ?: fadeIn(tween(700))
}

/**
 * Mirror of getEnterTransition: a slide out over 500 ms toward the returned direction, or a 700 ms
 * fade-out when the direction is null.
 */
fun getExitTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
    return scope.getSlideDirection()?.let { slideUpScope ->
        scope.slideOutOfContainer(
            slideUpScope,
            tween(500)
        )
    } ?: fadeOut(tween(700))
}
