/*
 * Runs a payment-request flow in Compose. The outer screen collects the view model's state flows,
 * reads the current route to pick the top bar's back action, and hands everything to an inner
 * NavHost. That NavHost has four routes and starts at "enterAmount"; "selectDeliveryProvider" is
 * pushed from the amount form and popped once a provider is picked. Both composables share one
 * NavHostController, so the top bar watches the same back stack the NavHost drives, and user
 * actions return as lambdas that call the view model.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.drarotor.au.app.payment.offer.ui.view.compose.AnimationSuccessContent
import com.drarotor.au.app.payment.payments.isResumed
import com.drarotor.au.app.payment.payments.model.PaymentsOrderDeliveryMethod
import com.drarotor.au.app.payment.payments.navigateIfResumed
import com.drarotor.au.app.payment.payments.popIfResumed
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsRequestViewModel
import com.velderex.uicomponents.views.GumtreeDefaultTopAppBar
import payments.DeliveryProvider
import payments.PaymentsBreakdown
import result.CancelPaymentsResult
import app.ui.colors.DividerColors

/**
 * Recomposes whenever any collected flow emits. Passing navController in lets a caller observe or
 * drive the same routes.
 */
@Composable
fun PaymentsRequestScreen(
    viewModel: PaymentsRequestViewModel,
    onTopBarBackClick: () -> Unit,
    onBackClick: () -> Unit,
    onLinkClick: (link: String) -> Unit,
    navController: NavHostController = rememberNavController()
) {
    val uiState by viewModel.state.collectAsState()
    val amountText by viewModel.amount.collectAsState()
    // These locals carry error flows: feeAmount is amountError, shippingCost is
    // deliverySelectionError, discount is shippingCostError and amountLimit is providerError.
    // Trace each one by its source flow when changing wiring.
    val feeAmount by viewModel.amountError.collectAsState()
    val deliveryMethod by viewModel.deliverySelection.collectAsState()
    val shippingCost by viewModel.deliverySelectionError.collectAsState()
    val discount by viewModel.shippingCostError.collectAsState()
    val deliveryProviders by viewModel.deliveryProviders.collectAsState()
    val deliveryProvider by viewModel.selectedProvider.collectAsState()
    val amountLimit by viewModel.providerError.collectAsState()

    // Observed as state, so the top bar recomposes on every push or pop made inside the NavHost.
    val currentBackStackEntry by navController.currentBackStackEntryAsState()
    // While "selectDeliveryProvider" is showing, back runs onBackClick. On any other route, or a
    // null route before the first entry exists, it runs onTopBarBackClick.
    Scaffold(modifier = Modifier.safeDrawingPadding(), topBar = {
        val currentRoute = currentBackStackEntry?.destination?.route
        val onSelectDeliveryProviderBackClick = currentRoute == "selectDeliveryProvider"
        GumtreeDefaultTopAppBar(
            onClick = if (onSelectDeliveryProviderBackClick) onBackClick else onTopBarBackClick
        )
    }) {
        Column(modifier = Modifier.padding(it)) {
            // The banner and divider appear only when listingInfo is non-null.
            viewModel.listingInfo?.let {
                ListingBanner(listingInfo = it)
                Divider(
                    color = DividerColors.dividerColor()
                )
            }

            // showReviewForm comes from isAdyenVerificationNeeded() and showEnterForm from
            // isDeliveryOptionsEnabled(). Both are read at each recomposition, not collected.
            PaymentsRequestNavigation(
                uiState = uiState,
                amountText = amountText,
                feeAmount = feeAmount,
                breakdown = viewModel.paymentsBreakdown,
                showReviewForm = viewModel.isAdyenVerificationNeeded(),
                showEnterForm = viewModel.isDeliveryOptionsEnabled(),
                deliveryMethod = deliveryMethod,
                shippingCost = shippingCost,
                discount = discount,
                deliveryProviders = deliveryProviders,
                deliveryProvider = deliveryProvider,
                amountLimitMessage = amountLimit,
                onDismissErrorMessage = { viewModel.clearAmountError() },
                onDismissShippingCostErrorMessage = { viewModel.clearShippingCostError() },
                onReviewClick = {
                    if (navController.isResumed()) {
                        // Reached from the review screen's back action and from the end of the
                        // success animation. When the controller is not resumed, the call is
                        // dropped rather than queued.
                        onBackClick()
                    }
                },
                onAmountChanged = { viewModel.setAmount(amount = it) },
                onDeliveryMethodSelection = { viewModel.selectDeliveryMethod(selection = it) },
                onDeliveryProviderSelected = { viewModel.selectProvider(provider = it) },
                onSelectDeliveryProviderClick = { viewModel.loadDeliveryProviders() },
                onSubmit = { amount, method, shippingCost, deliveryProvider ->
                    if (navController.isResumed()) {
                        // Validation and the request happen in the view model. This screen only
                        // forwards the four form values, and skips them when the controller is not
                        // resumed.
                        viewModel.validateAndRequestAmount(
                            amount = amount,
                            deliverySelection = method,
                            shippingCost = shippingCost,
                            deliveryProvider = deliveryProvider
                        )
                    }
                },
                onLinkClick = onLinkClick,
                onCreateOrder = { viewModel.submitOrder() },
                navController = navController
            )
        }
    }
}

/**
 * Holds no state apart from navigation: every value arrives as a parameter and every action is a
 * callback. startRoute defaults to "enterAmount".
 */
@Composable
private fun PaymentsRequestNavigation(
    uiState: CancelPaymentsResult,
    amountText: String,
    feeAmount: Int?,
    breakdown: PaymentsBreakdown?,
    showReviewForm: Boolean,
    showEnterForm: Boolean,
    deliveryMethod: PaymentsOrderDeliveryMethod?,
    shippingCost: Int?,
    discount: Int?,
    deliveryProviders: List<DeliveryProvider>?,
    deliveryProvider: DeliveryProvider?,
    amountLimitMessage: Int?,
    onDismissErrorMessage: () -> Unit,
    onDismissShippingCostErrorMessage: () -> Unit,
    onReviewClick: () -> Unit,
    onAmountChanged: (String) -> Unit,
    onDeliveryMethodSelection: (id: Int) -> Unit,
    onDeliveryProviderSelected: (provider: DeliveryProvider) -> Unit,
    onSelectDeliveryProviderClick: () -> Unit,
    onSubmit: (amount: String, deliveryMethod: PaymentsOrderDeliveryMethod?, shippingCost: String, deliveryProvider: DeliveryProvider?) -> Unit,
    onLinkClick: (link: String) -> Unit,
    onCreateOrder: () -> Unit,
    navController: NavHostController = rememberNavController(),
    startRoute: String = "enterAmount"
) {
    // Pop navigation reuses the forward transition functions.
    NavHost(
        navController = navController,
        startDestination = startRoute,
        enterTransition = ::getEnterTransition,
        exitTransition = ::getExitTransition,
        popEnterTransition = ::getEnterTransition,
        popExitTransition = ::getExitTransition
    ) {
        // The values are renamed again here, for example feeAmount becomes amountErrorRes and
        // amountLimitMessage becomes selectionLabelRes. Tapping the provider row first asks to
        // push the provider route, then always calls onSelectDeliveryProviderClick, which the
        // outer screen wires to loadDeliveryProviders.
        composable("enterAmount") {
            PaymentsRequestEnterAmountContent(
                uiState = uiState,
                amount = amountText,
                amountErrorRes = feeAmount,
                method = deliveryMethod,
                deliveryHelpRes = shippingCost,
                showDeliveryMethod = showEnterForm,
                shippingCostErrorRes = discount,
                deliveryProvider = deliveryProvider,
                selectionLabelRes = amountLimitMessage,
                clearAmountError = onDismissErrorMessage,
                clearShippingCostError = onDismissShippingCostErrorMessage,
                onAmountChange = onAmountChanged,
                onDeliverySelectionChange = onDeliveryMethodSelection,
                onDeliveryProviderClick = {
                    navController.navigateIfResumed("selectDeliveryProvider")
                    onSelectDeliveryProviderClick()
                },
                onLinkClick = onLinkClick,
                onContinueClick = onSubmit
            )
        }

        // isLoading follows the shared uiState, so any CancelPaymentsResult.Loading shows as
        // loading here. Picking a provider stores it before popping, so enterAmount reads the new
        // selection when it returns.
        composable("selectDeliveryProvider") {
            PaymentsSelectDeliveryProviderContent(
                isLoading = uiState is CancelPaymentsResult.Loading,
                deliveryProviders = deliveryProviders,
                onDeliveryProviderSelected = { provider ->
                    onDeliveryProviderSelected(provider)
                    navController.popIfResumed()
                }
            )
        }

        // Draws nothing while breakdown is null. isDeclarationRequired reuses showEnterForm, the
        // delivery-options flag.
        composable("reviewAmount") {
            breakdown?.let {
                PaymentsRequestReviewAmountContent(
                    uiState = uiState,
                    breakdown = it,
                    showDisclosure = showReviewForm,
                    isDeclarationRequired = showEnterForm,
                    method = deliveryMethod,
                    onLinkClick = onLinkClick,
                    onBackClick = onReviewClick,
                    onConfirmClick = onCreateOrder
                )
            }
        }

        // When the animation ends it runs onReviewClick, which leads to the outer onBackClick on a
        // resumed controller.
        composable("success") {
            AnimationSuccessContent(
                onAnimationEnd = onReviewClick
            )
        }
    }
}
