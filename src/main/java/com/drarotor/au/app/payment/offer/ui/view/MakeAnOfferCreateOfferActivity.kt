/*
 * Runs the make-an-offer flow as a Compose screen whose callbacks feed the view model and send
 * analytics. On submit, the amount, the note and whether an offer price already existed are saved,
 * then the view model is asked to create the offer. A coroutine collects the view model's result
 * state. On success it sends bid-success analytics, sets the activity result and navigates to the
 * success route for the origin, clearing the back stack. On error it shows a toast, and after
 * either outcome it resets the state to Idle.
 */
package com.drarotor.au.app.payment.offer.ui.view

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.offer.ui.view.compose.MakeAnOfferCreateOfferScreen
import com.drarotor.au.app.payment.offer.ui.viewmodel.MakeAnOfferCreateOfferViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import result.CancelPaymentsResult
import theme.AppTheme

class MakeAnOfferCreateOfferActivity : ComponentActivity() {
    private lateinit var navController: NavHostController
    private val viewModel by viewModel<MakeAnOfferCreateOfferViewModel>()
    /**
     * Holds the submitted amount until a success arrives; null means there is no pending submit,
     * so success tracking is skipped.
     */
    private var submittedAmount: String? = null
    private var submittedNote = ""
    /**
     * True when offerInfo already had a current offer price at submit, which selects the edit-bid
     * event instead of the new-bid event.
     */
    private var submittedIsEdit = false

    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback {
            onTopBarBackClick()
        }
    }

    private fun collectUiState() {
        lifecycleScope.launch {
            viewModel.uiState.collect {
                if (it == CancelPaymentsResult.Success) {
                    submittedAmount?.let { amount -> trackBidSuccess(amount) }
                    submittedAmount = null
                    // The index is cleared before it is used as the result code, so a successful
                    // offer always returns -1, which equals Activity.RESULT_OK.
                    viewModel.offerIndex = -1
                    setResult(viewModel.offerIndex)
                    // Show the success screen for the origin and drop the offer form from the back stack
                    if (viewModel.origin == "VIP") {
                        navController.navigate("vipSuccess") {
                            // Popping up to the start destination inclusively leaves only the
                            // success route on the stack, so the form cannot be reached again.
                            popUpTo(navController.graph.startDestinationId) { inclusive = true }
                        }
                    } else {
                        navController.navigate("messagesSuccess") {
                            popUpTo(navController.graph.startDestinationId) { inclusive = true }
                        }
                    }
                    // Resetting to Idle means the next emission will not repeat the navigation,
                    // result or toast.
                    viewModel.setUiState(CancelPaymentsResult.Idle)
                } else if (it is CancelPaymentsResult.Error) {
                    showToast(it.message)
                    viewModel.setUiState(CancelPaymentsResult.Idle)
                }
            }
        }
    }

    /**
     * With no current entry the route is null, which matches neither success route, so this
     * returns false.
     */
    private fun isOnSuccessScreen() =
        navController.currentBackStackEntry?.destination?.route
            .let { it == "vipSuccess" || it == "messagesSuccess" }

    private fun onDisclosureCollapsedChange() {
        viewModel.analyticsHelper.toggleWidget(
            viewModel.ad?.id,
            "BuyerMakeAnOffer",
            "HowOffersWork",
            viewModel.origin
        )
    }

    private fun onGoToMessagesClick() {
        // Passes the current offerIndex as the result code along with a flag telling the caller to
        // open messages.
        setResult(viewModel.offerIndex, Intent().putExtra("OPEN_MESSAGES", true))
        finish()
    }

    private fun onSubmitClick(amount: String, noteToSeller: String) {
        submittedIsEdit = viewModel.offerInfo?.currentOfferPrice != null
        submittedAmount = amount
        submittedNote = noteToSeller
        viewModel.createOffer(amount, noteToSeller)
        viewModel.analyticsHelper.trackClickButton(
            viewModel.ad?.id,
            "BuyerMakeAnOffer",
            "Submit",
            viewModel.origin
        )
    }

    private fun trackBidSuccess(amount: String) {
        if (submittedIsEdit) {
            viewModel.analyticsHelper.trackR2SEditBidSuccess(
                viewModel.ad?.id,
                amount,
                submittedNote.isNotBlank()
            )
        } else {
            viewModel.analyticsHelper.trackR2SBidSuccess(
                viewModel.ad?.id,
                amount,
                submittedNote.isNotBlank(),
                viewModel.origin
            )
        }
    }

    private fun onTopBarBackClick() {
        // Leaving from a success screen is not counted as closing the offer form.
        if (!isOnSuccessScreen()) {
            trackCloseClick()
        }
        finish()
    }

    private fun trackCloseClick() {
        viewModel.analyticsHelper.trackClickButton(
            viewModel.ad?.id,
            "BuyerMakeAnOffer",
            "Close",
            viewModel.origin
        )
    }

    private fun showToast(msg: String?) {
        // A null error message falls back to the generic unexpected-error string.
        Toast.makeText(this, msg ?: getString(R.string.error_unexpected), Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            // rememberNavController keeps the same controller across recompositions. The lateinit
            // field is assigned here, during the first composition.
            navController = rememberNavController()
            AppTheme {
                MakeAnOfferCreateOfferScreen(
                    viewModel = viewModel,
                    navController = navController,
                    onSubmitClick = ::onSubmitClick,
                    onDisclosureCollapsedChange = ::onDisclosureCollapsedChange,
                    onGoToMessagesClick = ::onGoToMessagesClick,
                    onTopBarBackClick = ::onTopBarBackClick
                )
            }
        }
        viewModel.readIntent(intent)
        collectUiState()
        // System back is routed through onTopBarBackClick, so it tracks and finishes the same way
        // as the top bar.
        registerBackHandler()
    }
}
