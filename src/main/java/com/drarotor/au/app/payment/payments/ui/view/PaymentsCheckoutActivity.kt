/*
 * Runs a Compose payment checkout screen and reacts to two view model flows through coroutines in
 * lifecycleScope. The first flow carries payment results from the checkout component handler.
 * Actions are passed back to the handler, and result codes become navigation to a success or
 * failure route. The second flow carries cancel-payments state and moves the user from the welcome
 * or inspect routes into checkout before setting that state back to idle. onCreate builds the UI,
 * parses the intent, starts both collectors and then reapplies any stored result code. onNewIntent
 * hands matching returning intents to the handler.
 */
package com.drarotor.au.app.payment.payments.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import result.CancelPaymentsResult
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.payments.model.PaymentsOrderDeliveryMethod
import com.drarotor.au.app.payment.payments.ui.view.compose.PaymentsCheckoutScreen
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsCheckoutViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import payments.PaymentResult
import payments.PaymentsShippingRecipientDetails
import theme.AppTheme

internal class PaymentsCheckoutActivity : FragmentActivity() {

    private val viewModel by viewModel<PaymentsCheckoutViewModel>()

    private fun collectCheckoutState() {
        // The handler's result is cleared before the collector starts. The collector is tied to
        // lifecycleScope, so it stops when the activity is destroyed.
        viewModel.checkoutComponentHandler.clearResult()
        lifecycleScope.launch {
            viewModel.checkoutComponentHandler.result.collect {
                when (it) {
                    is PaymentResult.ActionResult -> {
                        // An action result needs further steps, which the handler carries out
                        // using this activity.
                        viewModel.checkoutComponentHandler.handleAction(it.action, this@PaymentsCheckoutActivity)
                    }
                    is PaymentResult.RefusalResult -> handlePaymentResult(it.resultCode, it.refusalReasonCode)
                    is PaymentResult.ErrorResult -> {
                        // An error with a result code goes through the same mapping as a refusal
                        // but with no refusal reason. Otherwise only its message is shown, and an
                        // error with neither is ignored.
                        if (it.resultCode != null) {
                            handlePaymentResult(it.resultCode)
                        } else if (it.message != null) {
                            showError(it.message)
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun collectUiState() {
        lifecycleScope.launch {
            viewModel.checkoutStateFlow
                .collect { result ->
                    when (result) {
                        CancelPaymentsResult.Success -> {
                            // Success navigates only from the three welcome or inspect routes. For
                            // any other route, or no back-stack entry, it just resets the state to
                            // idle.
                            val route = navController.currentBackStackEntry?.destination?.route
                            if (route != null) {
                                when (route) {
                                    "welcomeShipping" -> {
                                        navController.navigate("shippingCheckout") {
                                            // Popping up to the graph id inclusively empties the
                                            // back stack, so back cannot return to the welcome
                                            // screen.
                                            popUpTo(navController.graph.id) {
                                                inclusive = true
                                            }
                                        }
                                    }
                                    "welcomeHandover", "inspectItem" -> {
                                        // For example, from "inspectItem" with checkout enabled
                                        // the user goes to "paySeller", and with it disabled to
                                        // "checkout".
                                        val dest = if (viewModel.isCheckoutEnabled()) {
                                            "paySeller"
                                        } else {
                                            "checkout"
                                        }
                                        navController.navigate(dest) {
                                            popUpTo(navController.graph.id) {
                                                inclusive = true
                                            }
                                        }
                                    }
                                }
                            }
                            // Both handled outcomes set the state back to idle; other states are
                            // ignored.
                            viewModel.setCheckoutIdle()
                        }
                        is CancelPaymentsResult.Error -> {
                            showError(result.message)
                            viewModel.setCheckoutIdle()
                        }
                        else -> {}
                    }
                }
        }
    }

    /**
     * "Authorised" clears the back stack and goes to "success", recording RESULT_OK. "Cancelled",
     * "Refused" and "Error" push "failure/<reason>" on top of the stack. A null or any other code
     * does nothing. An ErrorResult passes no reason, so its route is built from null as
     * "failure/null".
     */
    private fun handlePaymentResult(result: String?, refusalReasonCode: String? = null) {
        result?.let {
            when (it) {
                "Authorised" -> {
                    navController.navigate("success") {
                        popUpTo(navController.graph.id) {
                            inclusive = true
                        }
                    }
                    setResultWithDetails(android.app.Activity.RESULT_OK)
                    // Kept in the view model so that onCreate can reapply it through
                    // setResultWithDetails.
                    viewModel.setResultCode(android.app.Activity.RESULT_OK)
                    viewModel.resetPayment()
                    viewModel.trackPage("AdConversationPaymentSuccess")
                }
                "Cancelled", "Refused", "Error" -> {
                    navController.navigate("failure/" + refusalReasonCode)
                    viewModel.resetPayment()
                    viewModel.trackPage("AdConversationPaymentFailed")
                }
            }
        }
    }

    private fun onLinkClick(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW).apply { this.data = Uri.parse(url) })
    }

    private fun setResultWithDetails(resultCode: Int) {
        // Details are attached only for RESULT_OK with SHIPPING delivery. In that case
        // buyerDetailsFlow must hold a PaymentsShippingRecipientDetails, because the casts throw
        // otherwise.
        val resultData = if (resultCode == android.app.Activity.RESULT_OK &&
            (viewModel.deliveryMethod == PaymentsOrderDeliveryMethod.SHIPPING)
        ) {
            Intent().apply {
                putExtra("DELIVERY_NAME", (viewModel.buyerDetailsFlow.value as PaymentsShippingRecipientDetails).name)
                putExtra("DELIVERY_ADDRESS", (viewModel.buyerDetailsFlow.value as PaymentsShippingRecipientDetails).address)
            }
        } else {
            null
        }
        setResult(resultCode, resultData)
    }

    private fun showError(msg: String?) {
        // A null message falls back to the generic unexpected-error string.
        val message = msg ?: getString(R.string.error_unexpected)
        Toast.makeText(this@PaymentsCheckoutActivity, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Assigned during composition in setContent and read by both collectors, so it is lateinit.
     */
    private lateinit var navController: NavHostController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            // rememberNavController returns the same controller across recompositions.
            navController = rememberNavController()
            AppTheme {
                val back: () -> Unit = {
                    this@PaymentsCheckoutActivity.onBackPressedDispatcher.onBackPressed()
                }

                // Order matters: with stored cards disabled the flow starts at "inspectItem"
                // whatever the delivery method. Only otherwise does SHIPPING pick
                // "welcomeShipping", and any other method picks "welcomeHandover".
                val startDestination = when {
                    !viewModel.isStoredCardsEnabled() -> {
                        "inspectItem"
                    }

                    viewModel.deliveryMethod == PaymentsOrderDeliveryMethod.SHIPPING -> {
                        "welcomeShipping"
                    }

                    else -> {
                        "welcomeHandover"
                    }
                }

                PaymentsCheckoutScreen(
                    viewModel, ::onLinkClick, back, navController, startDestination
                )
            }
        }

        viewModel.parseIntent(intent)
        collectUiState()
        collectCheckoutState()
        // When the view model already holds a result code, for example RESULT_OK after the
        // activity is recreated, the same result and delivery details are set again.
        viewModel.resultCode?.let { setResultWithDetails(it) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Only intents coming back to the checkout's return URL are handed to the component handler
        val paymentReference = intent.data?.toString() ?: ""
        if (paymentReference.startsWith(viewModel.checkoutComponentHandler.returnUrl)) {
            viewModel.checkoutComponentHandler.handleIntent(intent)
        }
    }
}
