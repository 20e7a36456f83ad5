/*
 * Runs the payments opt-in flow: it copies the user and context extras from the launching intent
 * into the view model, shows the Compose opt-in screen and handles that screen's callbacks.
 * Continue starts a two-factor step inside this app. An OK result from that step moves navigation
 * to the personal-details route, where submitting calls the view model's opt-in. The activity
 * collects the view model's state. Success sets RESULT_OK and then either hands off to the KYC
 * activity or shows the success route, while an error shows a toast.
 */
package com.drarotor.au.app.payment.payments.ui.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.drarotor.au.app.payment.payments.ui.view.compose.PaymentsOptInScreen
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsOptInViewModel
import com.velderex.config.R
import com.drarotor.au.app.payment.R as PaymentR
import theme.AppTheme
import result.CancelPaymentsResult
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentsOptInActivity : ComponentActivity() {

    private val viewModel: PaymentsOptInViewModel by viewModel()

    /**
     * Assigned only inside composition, so navigation must wait until setContent has composed.
     */
    private lateinit var navController: NavHostController

    /**
     * Registered as a property initializer, before the activity starts, as the result API
     * requires; every result goes to handleActivityResult.
     */
    private val intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleActivityResult(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val userId = intent.getStringExtra("USER_ID")
        // A missing or blank user id shows the generic error and finishes with no result set. It
        // returns before any UI, profile load or analytics.
        if (userId.isNullOrBlank()) {
            showError(null)
            finish()
            return
        }

        viewModel.userId = userId
        viewModel.kycHeader = intent.getStringExtra("KYC_HEADER")
        // An absent origin becomes empty, so page names read just "OptInStart" or "OptInSuccess".
        viewModel.optInOrigin = intent.getStringExtra("OPT_IN_ORIGIN") ?: ""
        viewModel.adId = intent.getStringExtra("adId")

        setContent {
            navController = rememberNavController()
            AppTheme {
                // Both back callbacks go to the same back handler.
                PaymentsOptInScreen(
                    viewModel,
                    ::onLinkClick,
                    ::onContinueClick,
                    ::onOptInClick,
                    ::onBackClick,
                    ::onBackClick,
                    navController
                )
            }
        }
        viewModel.loadUserProfile()
        collectUiState()
        viewModel.analyticsHelper.trackPage(
            viewModel.optInOrigin + "OptInStart",
            buildTrackingName(),
            viewModel.adId
        )
        // optInCode lives in the view model, so after recreation the earlier RESULT_OK is set
        // again on the new activity.
        viewModel.optInCode?.let { cancelCode ->
            setResult(cancelCode)
        }
    }

    // Ad conversation opt-ins are reported as payment requests.
    private fun buildTrackingName(): String {
        val origin = viewModel.optInOrigin
        // For example, "AdConversation" gives "OptInPaymentRequest", "Wallet" gives "OptInWallet"
        // and an empty origin gives "OptIn".
        return "OptIn" + (if (origin == "AdConversation") "PaymentRequest" else origin)
    }

    private fun onBackClick() {
        // Goes through the dispatcher so any callback registered there handles the press first;
        // with none, the activity finishes.
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onContinueClick() {
        // The action comes from a string resource, and setPackage limits resolution to activities
        // in this app.
        val intent = Intent(getString(R.string.twofa_open_action))
            .setPackage(packageName)
            .putExtra("SHOW_CONFIRMATION", false)
        intentLauncher.launch(intent)
        viewModel.analyticsHelper.trackEvent(
            "GetStarted",
            group = buildTrackingName(),
            category = viewModel.optInOrigin,
            adId = viewModel.adId
        )
    }

    private fun onLinkClick(url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
        startActivity(intent)
    }

    private fun onOptInClick(firstName: String, lastName: String) {
        viewModel.performOptIn(firstName, lastName)
        viewModel.analyticsHelper.trackEvent(
            "EnterPersonalDetails",
            group = buildTrackingName(),
            category = viewModel.optInOrigin,
            adId = viewModel.adId
        )
    }

    private fun navigateToPersonalDetails() {
        // Popping the whole graph inclusively makes personal details the only entry, so back
        // leaves the activity instead of returning to the intro.
        navController.navigate("personalDetails") {
            popUpTo(navController.graph.id) { inclusive = true }
        }
    }

    private fun collectUiState() {
        lifecycleScope.launch {
            // Collection runs for the whole lifetime of lifecycleScope, so outcomes are handled
            // even while the activity is stopped.
            viewModel.state.collect { state ->
                when (state) {
                    CancelPaymentsResult.Success -> {
                        setResult(Activity.RESULT_OK)
                        // Stored so the result can be restored after recreation.
                        viewModel.optInCode = Activity.RESULT_OK

                        viewModel.analyticsHelper.trackPage(
                            viewModel.optInOrigin + "OptInSuccess",
                            buildTrackingName(),
                            viewModel.adId
                        )
                        val header = viewModel.kycHeader
                        // With a KYC header, the flow continues in PaymentsKycActivity with the
                        // same origin and ad id. This activity finishes with RESULT_OK already
                        // set.
                        if (header != null) {
                            val intent = Intent(this@PaymentsOptInActivity, PaymentsKycActivity::class.java).apply {
                                putExtra("KYC_HEADER", header)
                                putExtra("OPT_IN_ORIGIN", viewModel.optInOrigin)
                                putExtra("adId", viewModel.adId)
                            }
                            startActivity(intent)
                            finish()
                        } else navController.navigate("success") { popUpTo(navController.graph.id) { inclusive = true } }

                        // Reset after each handled outcome; any other state falls into the empty
                        // else branch.
                        viewModel.resetState()
                    }

                    is CancelPaymentsResult.Error -> {
                        showError(state.message)
                        viewModel.resetState()
                    }
                    else -> {}
                }
            }
        }
    }

    private fun showError(error: String?) {
        // A null message falls back to the generic unexpected-error string.
        val errorString = error ?: getString(PaymentR.string.error_unexpected)
        Toast.makeText(this, errorString, Toast.LENGTH_LONG).show()
    }

    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // A recreated activity gets the result before its composition assigns navController,
            // so the navigation waits until the content is attached and composed.
            window.decorView.post { navigateToPersonalDetails() }
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            // A cancel with a REASON extra shows it as a toast; a cancel without one leaves the
            // screen unchanged. Other result codes are ignored.
            val reason = result.data?.getStringExtra("REASON")
            reason?.let { showError(it) }
        }
    }
}
