package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.layout.e
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.payments.navigateSafely
import com.drarotor.au.app.payment.payments.ui.viewmodel.InspectDeliverySelection
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsInspectDeliveryViewModel
import com.velderex.uicomponents.views.DefaultTopAppBar

/**
 * Collects every view-model state here and hands plain values down, so the navigation and content
 * composables stay stateless. The default controller is remembered per composition; a caller may
 * pass its own to drive or observe navigation.
 */
@Composable
fun PaymentsInspectDeliveryScreen(
    viewModel: PaymentsInspectDeliveryViewModel,
    navController: NavHostController = rememberNavController(),
    onBackClick: () -> Unit
) {
    // Lifecycle-aware collection stops while the screen is below STARTED and resumes with the
    // latest value.
    val primarySelection by viewModel.primarySelectionState.collectAsStateWithLifecycle()
    val secondarySelection by viewModel.secondarySelectionState.collectAsStateWithLifecycle()
    val primaryError by viewModel.primarySelectionErrorState.collectAsStateWithLifecycle()
    val secondaryError by viewModel.secondarySelectionErrorState.collectAsStateWithLifecycle()
    val email by viewModel.emailState.collectAsStateWithLifecycle()
    val emailError by viewModel.emailErrorState.collectAsStateWithLifecycle()
    val loading by viewModel.loadingState.collectAsStateWithLifecycle()
    val confirmDialog by viewModel.confirmDialogState.collectAsStateWithLifecycle()
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the click lambdas below; the view model receives ready-made messages.
    val chooseOptionError = stringResource(R.string.payment_radio_error)
    val emailEmptyError = stringResource(R.string.payments_order_inspect_dispute_email_blank_error)
    val emailInvalidError = stringResource(R.string.payments_order_inspect_dispute_email_invalid_error)
    Scaffold(
        modifier = Modifier.e(),
        topBar = {
            DefaultTopAppBar(
                onBackClick = onBackClick
            )
        }
    ) { innerPadding ->
        PaymentsInspectDeliveryNavigation(
            modifier = Modifier.padding(innerPadding),
            inspectionDate = viewModel.inspectionDate,
            primarySelection = primarySelection,
            secondarySelection = secondarySelection,
            primaryError = primaryError,
            secondaryError = secondaryError,
            email = email,
            emailError = emailError,
            loading = loading,
            confirmDialog = confirmDialog,
            listingImageUrl = viewModel.listingImageUrl,
            listingTitle = viewModel.listingTitle,
            navController = navController,
            onPrimarySelect = viewModel::onItemPresentedSelected,
            onSecondarySelect = viewModel::onLodgingDisputeSelected,
            onEmailChange = viewModel::onDisputeEmailChange,
            onSubmitEmail = { viewModel.submitEmail(emailEmptyError, emailInvalidError) },
            onLodgeDisputeDialog = viewModel::onLodgeDisputeDialogClick,
            onReleaseFunds = { viewModel.releaseFunds(chooseOptionError) },
            onBackClick = onBackClick
        )
    }
}

/**
 * Holds no state of its own: values come in and user events go out through the callbacks.
 */
@Composable
private fun PaymentsInspectDeliveryNavigation(
    modifier: Modifier = Modifier,
    inspectionDate: String,
    listingImageUrl: String,
    listingTitle: String,
    navController: NavHostController,
    primarySelection: InspectDeliverySelection?,
    secondarySelection: InspectDeliverySelection?,
    primaryError: String,
    secondaryError: String,
    email: String,
    emailError: String,
    loading: Boolean,
    confirmDialog: Boolean,
    onPrimarySelect: (Int) -> Unit,
    onSecondarySelect: (Int) -> Unit,
    onEmailChange: (String) -> Unit,
    onSubmitEmail: () -> Unit,
    onLodgeDisputeDialog: (Boolean) -> Unit,
    onReleaseFunds: () -> Unit,
    onBackClick: () -> Unit
) {
    // Forward and back navigation use the same transition functions, so pushing and popping
    // animate alike. Each route string here must match the one passed when navigating, and
    // startDestination must name a registered route.
    NavHost(
        navController = navController,
        startDestination = "intro",
        modifier = modifier,
        enterTransition = ::getEnterTransition,
        exitTransition = ::getExitTransition,
        popEnterTransition = ::getEnterTransition,
        popExitTransition = ::getExitTransition,
        builder = {
            composable("intro") {
                PaymentsInspectDeliveryIntroContent(
                    inspectionDate = inspectionDate,
                    onInspectDeliveryClick = {
                        navController.navigateSafely("inspect") {
                            // Drop the intro screen from the back stack
                            popUpTo(navController.graph.startDestinationId) {
                                // Including the start destination removes intro itself, so back
                                // from inspect does not return to it.
                                inclusive = true
                            }
                        }
                    }
                )
            }
            composable("inspect") {
                // Errors, loading and dialog flags are passed straight through, so any state
                // change recomposes this destination with new values.
                PaymentsInspectDeliveryContent(
                    listingImageUrl = listingImageUrl,
                    listingTitle = listingTitle,
                    primarySelection = primarySelection,
                    secondarySelection = secondarySelection,
                    primaryError = primaryError,
                    secondaryError = secondaryError,
                    email = email,
                    emailError = emailError,
                    loading = loading,
                    confirmDialog = confirmDialog,
                    onPrimarySelect = onPrimarySelect,
                    onSecondarySelect = onSecondarySelect,
                    onEmailChange = onEmailChange,
                    onSubmitEmail = onSubmitEmail,
                    onLodgeDisputeDialog = onLodgeDisputeDialog,
                    onReleaseFunds = onReleaseFunds
                )
            }
            composable("fundsReleased") {
                PaymentsInspectDeliveryFundsReleasedContent(
                    onContactSeller = {},
                    onBackClick = onBackClick
                )
            }
            composable("paymentPaused") {
                PaymentsInspectDeliveryPaymentPausedContent(
                    onBackClick = onBackClick
                )
            }
        }
    )
}
