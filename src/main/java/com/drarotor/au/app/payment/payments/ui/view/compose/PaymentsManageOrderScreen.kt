/*
 * Shows a payments order-management screen, with a top bar over a navigation graph of three
 * routes: a seller order view, a buyer order view and a delivery provider picker. The public
 * screen collects two state flows from the view model and passes them down to the private
 * navigation composable, together with view-model method references and callbacks from the caller.
 * On the seller route, a provider click opens the picker and loads the providers. Picking one
 * updates the view model and returns to the previous screen.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.payments.navigateIfResumed
import com.drarotor.au.app.payment.payments.popIfResumed
import payments.DeliveryProvider
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsManageOrderUiState
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsManageOrderViewModel
import com.drarotor.au.app.payment.payments.ui.viewmodel.RibbonUiState
import com.velderex.uicomponents.views.GumtreeDefaultTopAppBar

/**
 * Holds no state of its own: every screen reads the uiState and ribbonState parameters, and every
 * action goes out through a callback. The modifier goes on NavHost, so the Scaffold's inner
 * padding applies to every route.
 */
@Composable
private fun PaymentsManageOrderNavigation(
    uiState: PaymentsManageOrderUiState,
    ribbonState: RibbonUiState,
    startDestination: String,
    navController: NavHostController,
    modifier: Modifier = Modifier,
    onLoadDeliveryProviders: () -> Unit,
    onDeliveryProviderSelected: (DeliveryProvider) -> Unit,
    onTrackingNumberChange: (String) -> Unit,
    onTrackingNumberTooltipClick: () -> Unit,
    onMarkAsShippedClick: () -> Unit,
    onMarkAsSoldClick: () -> Unit,
    onDeliveryInspectionClick: () -> Unit,
    onRibbonActionClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    onRefresh: () -> Unit,
) {
    // startDestination must equal one of the three route strings below, or NavHost has no start
    // screen.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
    ) {
        composable("sellerManageOrder") {
            // Only the seller view gets the tracking-number, mark-as-shipped and provider
            // callbacks. Its retry action is wired to onRefresh.
            PaymentsSellerManageOrderContent(
                manageOrderUiState = uiState,
                ribbonUiState = ribbonState,
                // Opens the delivery provider picker and loads its options
                onDeliveryProviderClick = {
                    navController.navigateIfResumed("selectDeliveryProvider")
                    onLoadDeliveryProviders()
                },
                onTrackingNumberChange = onTrackingNumberChange,
                onTrackingNumberTooltipClick = onTrackingNumberTooltipClick,
                onMarkAsShippedClick = onMarkAsShippedClick,
                onMarkAsSoldClick = onMarkAsSoldClick,
                onRibbonActionClick = onRibbonActionClick,
                onLinkClick = onLinkClick,
                onRetryClick = onRefresh,
            )
        }

        composable("buyerManageOrder") {
            // The buyer view gets the delivery inspection action instead of the shipping actions,
            // and shares the same onRefresh retry as the seller view.
            PaymentsBuyerManageOrderContent(
                manageOrderUiState = uiState,
                ribbonUiState = ribbonState,
                onDeliveryInspectionClick = onDeliveryInspectionClick,
                onRibbonActionClick = onRibbonActionClick,
                onLinkClick = onLinkClick,
                onRetryClick = onRefresh,
            )
        }

        composable("selectDeliveryProvider") {
            // The picker reads only isLoading and deliveryProviders from the shared uiState and
            // never the ribbon state. Whatever loadDeliveryProviders writes there shows up when
            // the screen recomposes.
            PaymentsSelectDeliveryProviderContent(
                isLoading = uiState.isLoading,
                deliveryProviders = uiState.deliveryProviders,
                // Selects the provider and returns to the previous screen
                onDeliveryProviderSelected = { item ->
                    onDeliveryProviderSelected(item)
                    navController.popIfResumed()
                },
            )
        }
    }
}

/**
 * The navController defaults to rememberNavController(), but a caller may pass its own to drive
 * navigation from outside. Actions the view model handles are wired here as method references, and
 * the rest are left to the caller.
 */
@Composable
fun PaymentsManageOrderScreen(
    viewModel: PaymentsManageOrderViewModel,
    startDestination: String,
    navController: NavHostController = rememberNavController(),
    onTrackingNumberTooltipClick: () -> Unit,
    onMarkAsSoldClick: () -> Unit,
    onDeliveryInspectionClick: () -> Unit,
    onRibbonActionClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    onBackClick: () -> Unit,
) {
    // collectAsState recomposes on each emission. The same state object reaches all three routes.
    val state by viewModel.state.collectAsState()
    // This value is passed on as ribbonState, and only the two order views use it.
    val orderState by viewModel.ribbonState.collectAsState()

    // The top bar's back click calls onBackClick rather than navController, so on the picker route
    // it does not pop back to the order view.
    Scaffold(
        modifier = Modifier
            .systemBarsPadding(),
        topBar = {
            GumtreeDefaultTopAppBar(
                title = stringResource(R.string.payments_order_title),
                onClick = onBackClick
            )
        }
    ) { innerPadding ->
        PaymentsManageOrderNavigation(
            modifier = Modifier.padding(innerPadding),
            uiState = state,
            ribbonState = orderState,
            startDestination = startDestination,
            navController = navController,
            onLoadDeliveryProviders = viewModel::loadDeliveryProviders,
            onDeliveryProviderSelected = viewModel::setDeliveryProvider,
            onTrackingNumberChange = viewModel::setTrackingNumber,
            onTrackingNumberTooltipClick = onTrackingNumberTooltipClick,
            onMarkAsShippedClick = viewModel::markAsShipped,
            onMarkAsSoldClick = onMarkAsSoldClick,
            onDeliveryInspectionClick = onDeliveryInspectionClick,
            onRibbonActionClick = onRibbonActionClick,
            onLinkClick = onLinkClick,
            onRefresh = viewModel::refresh,
        )
    }
}
