/*
 * Hosts the payments settings screen in Compose, rendering the view model's UI state and routing
 * its callbacks. State is loaded once after content is set. Opt-in and payout setup start in-app
 * flows through one result launcher, which reloads the state when a flow returns RESULT_OK.
 */
package com.ebay.app.settings.ui.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.ebay.app.settings.ui.viewmodels.PaymentsSettingsViewModel
import com.ebay.app.settings.ui.views.compose.PaymentsSettingsScreen
import com.velderex.config.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme

class PaymentsSettingsActivity : ComponentActivity() {

    /**
     * Koin resolves this lazily, so the first access in setContent or the load below creates it.
     */
    private val viewModel by viewModel<PaymentsSettingsViewModel>()

    // Reload the settings once a launched payments flow reports success.
    private val gumtreePaySettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            lifecycleScope.launch {
                viewModel.loadUiState()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws edge to edge, so the screen must handle system insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            // The screen recomposes each time the view model publishes a new state.
            val uiState by viewModel.uiState.collectAsState()
            AppTheme {
                PaymentsSettingsScreen(
                    uiContent = uiState,
                    onBackClick = ::onBackClick,
                    onHelpLinkClick = ::onHelpLinkClick,
                    onOptInClick = ::onOptInClick,
                    onPayoutAccountSetupClick = ::onPayoutAccountSetupClick
                )
            }
        }
        // Until this load finishes, the screen shows the initial uiState value.
        lifecycleScope.launch {
            viewModel.loadUiState()
        }
    }

    private fun onBackClick() {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onHelpLinkClick(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        // startActivity throws ActivityNotFoundException when no installed app handles the URI.
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    private fun onOptInClick() {
        // The action name comes from a string resource, and setPackage limits resolution to this
        // app's own activities.
        val intent = Intent(getString(R.string.payment_payments_optin_open_action))
            .putExtra("USER_ID", viewModel.userId)
            .putExtra("KYC_HEADER", "kyc_opt_in")
            .putExtra("OPT_IN_ORIGIN", "Settings")
            .setPackage(packageName)
        gumtreePaySettingsLauncher.launch(intent)
    }

    private fun onPayoutAccountSetupClick() {
        // This uses the same launcher as opt-in, so a successful payout setup also reloads the
        // settings.
        val intent = Intent(getString(R.string.payment_payments_kyc_open_action)).setPackage(packageName)
        gumtreePaySettingsLauncher.launch(intent)
        // The screen view is tracked when the flow is launched, not when it returns.
        viewModel.trackScreenView()
    }

}
