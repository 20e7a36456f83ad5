/*
 * Runs the delivery-inspection flow. The activity passes its launch intent to the Koin-provided
 * view model and renders the Compose screen with a navigation controller created during
 * composition. It then turns one-off view model events into either a navigation to a final
 * destination or an error toast. The activity result is set from the view model's code at startup
 * and again after each final navigation.
 */
package com.drarotor.au.app.payment.payments.ui.view

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.helpers.ThemeHelper
import app.helpers.lockPortrait
import theme.AppTheme
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.payments.ui.view.compose.PaymentsInspectDeliveryScreen
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsInspectDeliveryViewModel
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsManageOrderEvent
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentsInspectDeliveryActivity : ComponentActivity() {
    private val viewModel by viewModel<PaymentsInspectDeliveryViewModel>()
    /**
     * Assigned inside setContent and read by collectEvents when it navigates.
     */
    private lateinit var navController: NavHostController

    private fun collectEvents() {
        lifecycleScope.launch {
            viewModel.events.collect { event ->
                when (event) {
                    is PaymentsManageOrderEvent.NavigateToFundsReleased -> {
                        navController.navigate("fundsReleased") {
                            // Popping up to the graph id, inclusive, clears the back stack, so a
                            // back press leaves the activity instead of returning to the
                            // inspection screen.
                            popUpTo(navController.graph.id) { inclusive = true }
                        }
                        // Reads the code again here, so the result matches the view model after
                        // this event rather than at startup.
                        setResult(viewModel.getResultCode())
                    }

                    is PaymentsManageOrderEvent.NavigateToPaymentPaused -> {
                        navController.navigate("paymentPaused") {
                            popUpTo(navController.graph.id) { inclusive = true }
                        }
                        setResult(viewModel.getResultCode())
                    }

                    is PaymentsManageOrderEvent.ShowError -> {
                        // Falls back to a generic string when the event carries no message.
                        val message = event.message ?: getString(R.string.error_unexpected)
                        Toast.makeText(this@PaymentsInspectDeliveryActivity, message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    private fun onBackClick() {
        // Goes through the dispatcher so any registered back callbacks run before the default
        // behaviour.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockPortrait()
        // Extras are loaded before the content and events are set up.
        viewModel.loadIntentExtras(intent)
        setContent {
            navController = rememberNavController()
            AppTheme(ThemeHelper.enableDarkModeInDebug()) {
                PaymentsInspectDeliveryScreen(
                    viewModel,
                    navController,
                    ::onBackClick,
                )
            }
        }

        collectEvents()
        // Sets an initial result, so leaving before either final event still returns the view
        // model's code.
        setResult(viewModel.getResultCode())
    }
}
