/*
 * Hosts the counter-offer response flow by mounting the Compose screen with the shared view model,
 * handing it the launching intent, then watching its UI state. A success result closes the
 * activity, while an error shows a toast and clears the state.
 */
package com.drarotor.au.app.payment.offer.ui.view

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.offer.ui.view.compose.RespondToCounterOfferScreen
import com.drarotor.au.app.payment.offer.ui.viewmodel.RespondToCounterOfferViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import result.CancelPaymentsResult
import theme.AppTheme

internal class RespondToCounterOfferActivity: ComponentActivity() {
    private val viewModel by viewModel<RespondToCounterOfferViewModel>()

    private fun collectUiState() {
        // Collection runs in lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.uiState.collect { event ->
                when (event) {
                    CancelPaymentsResult.Success -> {
                        // Only selection 0 reports RESULT_OK, and any other selection finishes
                        // without setting a result, so the caller gets the default canceled
                        // result.
                        if (viewModel.selection.value == 0) {
                            setResult(RESULT_OK)
                        }
                        finish()
                    }

                    is CancelPaymentsResult.Error -> {
                        showToast(event.message)
                        // Resetting after the toast keeps the same Error from being handled again
                        // while collection continues.
                        viewModel.resetUiState()
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun showToast(msg: String?) {
        // A null message falls back to the generic unexpected-error string.
        Toast.makeText(this, msg ?: getString(R.string.error_unexpected), Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            AppTheme {
                RespondToCounterOfferScreen(viewModel = viewModel, onBackClick = { finish() })
            }
        }
        // The extras are loaded before collection starts, so the view model already holds them
        // when state changes arrive.
        viewModel.loadIntentExtras(intent)
        collectUiState()
    }
}
