/*
 * Builds a delivery-inspection flow from one view model's state. The public screen collects every
 * state flow of the view model with lifecycle awareness, resolves localized error strings, and
 * passes plain values plus callbacks into a private NavHost. The host then hands them to four
 * stateless content composables: intro, inspect, funds released and payment paused. Only the intro
 * route navigates here, to "inspect". Every other change of screen or state is driven by the view
 * model's callbacks and flows.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.layout.systemBarsPadding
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
import com.velderex.uicomponents.views.GumtreeDefaultTopAppBar

/**
 * Hosts the whole flow inside a Scaffold whose top bar and close actions all call onBackClick.
 * navController defaults to a remembered controller, so a caller can inject its own to drive or
 * observe navigation.
 */
@Composable
fun PaymentsInspectDeliveryScreen(
    viewModel: PaymentsInspectDeliveryViewModel,
    navController: NavHostController = rememberNavController(),
    onBackClick: () -> Unit
) {
    // collectAsStateWithLifecycle gathers values only while the lifecycle is at least STARTED.
    // Each delegated value recomposes this screen when its flow emits.
    val primarySelection by viewModel.primarySelection.collectAsStateWithLifecycle()
    val secondarySelection by viewModel.secondarySelection.collectAsStateWithLifecycle()
    val primaryError by viewModel.primarySelectionError.collectAsStateWithLifecycle()
    val secondaryError by viewModel.secondarySelectionError.collectAsStateWithLifecycle()
    val email by viewModel.email.collectAsStateWithLifecycle()
    val emailError by viewModel.emailError.collectAsStateWithLifecycle()
    val loading by viewModel.isLoading.collectAsStateWithLifecycle()
    val confirmDialog by viewModel.showConfirmDialog.collectAsStateWithLifecycle()
    // These strings are resolved during composition because stringResource is composable. They are
    // then handed to the view model through the submit and release callbacks, so error text
    // follows the current locale and configuration.
    val chooseOptionError = stringResource(R.string.payment_radio_error)
    val emailEmptyError = stringResource(R.string.payments_order_inspect_dispute_email_blank_error)
    val emailInvalidError = stringResource(R.string.payments_order_inspect_dispute_email_invalid_error)
    // systemBarsPadding keeps the Scaffold clear of the status and navigation bars. The
    // innerPadding passed to the content then keeps the NavHost below the top bar.
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            GumtreeDefaultTopAppBar(
                onClick = onBackClick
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
            onPrimarySelect = viewModel::onPrimarySelectionChanged,
            onSecondarySelect = viewModel::onSecondarySelectionChanged,
            onEmailChange = viewModel::onEmailChanged,
            onSubmitEmail = { viewModel.onSubmitEmail(emailEmptyError, emailInvalidError) },
            onLodgeDisputeDialog = viewModel::onLodgeDisputeConfirmed,
            onReleaseFunds = { viewModel.onReleaseFunds(chooseOptionError) },
            onBackClick = onBackClick
        )
    }
}

/**
 * Receives every piece of state as a parameter and holds none itself. A change in any collected
 * flow recomposes only the routes that read it, and all user actions go back up through the
 * callbacks.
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
    primaryError: String?,
    secondaryError: String?,
    email: String,
    emailError: String?,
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
    // Each route string here must match the one passed when navigating, and startDestination must
    // name a registered route.
    NavHost(
        navController = navController,
        startDestination = "intro",
        modifier = modifier,
        builder = {
            composable("intro") {
                // The intro needs only the inspection date. Its start button is the one place in
                // this host that changes route on its own.
                PaymentsInspectDeliveryIntroContent(
                    inspectionDate = inspectionDate,
                    onStartClick = {
                        navController.navigateSafely("inspect") {
                            // Drop the intro screen from the back stack
                            popUpTo(navController.graph.startDestinationId) {
                                // inclusive also removes the start destination itself, not just
                                // the entries above it. So after moving to "inspect", a back press
                                // never returns to the intro.
                                inclusive = true
                            }
                        }
                    }
                )
            }
            composable("inspect") {
                // Actions are disabled while the view model reports loading. For example,
                // isLoading true gives isActionEnabled false, which blocks repeated submit or
                // release taps. The lodge-dispute dialog is shown purely from confirmDialog, and
                // its result is passed as a Boolean to onLodgeDisputeConfirmed.
                PaymentsInspectDeliveryContent(
                    listingImageUrl = listingImageUrl,
                    listingTitle = listingTitle,
                    itemPresentedSelection = primarySelection,
                    lodgingDisputeSelection = secondarySelection,
                    itemPresentedError = primaryError,
                    lodgingDisputeError = secondaryError,
                    disputeEmail = email,
                    disputeEmailError = emailError,
                    isActionEnabled = !loading,
                    showLodgeDisputeDialog = confirmDialog,
                    onItemPresentedSelected = onPrimarySelect,
                    onLodgingDisputeSelected = onSecondarySelect,
                    onDisputeEmailChange = onEmailChange,
                    onLodgeDisputeClick = onSubmitEmail,
                    onLodgeDisputeDialogClick = onLodgeDisputeDialog,
                    onReleaseFundsClick = onReleaseFunds
                )
            }
            composable("fundsReleased") {
                // Closing this end screen calls the same onBackClick as the top bar.
                PaymentsInspectDeliveryFundsReleasedContent(
                    onRateSellerClick = {},
                    onCloseClick = onBackClick
                )
            }
            composable("paymentPaused") {
                // Like the funds-released screen, this route offers only a close action, wired to
                // onBackClick.
                PaymentsInspectDeliveryPaymentPausedContent(
                    onCloseClick = onBackClick
                )
            }
        }
    )
}
