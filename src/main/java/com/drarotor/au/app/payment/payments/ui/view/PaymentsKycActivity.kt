/*
 * Shows the KYC screen in Compose and runs the payout onboarding flow from its two buttons.
 * Continue opens the onboarding link at once when the view model has a header; otherwise it first
 * starts an in-app activity by action name and opens the link only if that activity returns
 * RESULT_OK. The link is fetched from the view model in a coroutine and opened in a custom tab,
 * and then isConsented is set. The next onResume returns RESULT_OK to the caller and finishes.
 */
package com.drarotor.au.app.payment.payments.ui.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.drarotor.au.app.payment.payments.ui.view.compose.PaymentsKycScreen
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsKycViewModel
import com.velderex.config.R
import com.velderex.uicomponents.customtabs.ClassifiedsCustomTabClient
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme

internal class PaymentsKycActivity : ComponentActivity() {

    private val viewModel by viewModel<PaymentsKycViewModel>()
    private lateinit var customTabsClient: ClassifiedsCustomTabClient

    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * Activity Result API requires.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> launchOnboardingTab()
                Activity.RESULT_CANCELED -> {
                    // A cancellation without a REASON extra shows nothing; with one, the reason is
                    // shown as a toast.
                    val reason: String? = result.data?.getStringExtra("REASON")
                    if (reason != null) {
                        showError(reason)
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            AppTheme {
                with(viewModel) {
                    PaymentsKycScreen(
                        kycState.collectAsState().value,
                        kycHeader,
                        ::onContinueClick,
                        ::onBackClick
                    )
                }
            }
        }
        viewModel.loadIntentExtras(intent)
        initCustomTabsClient()
        viewModel.analyticsHelper.trackEvent("AdConversationKYCStart", "Kyc")
    }

    override fun onResume() {
        super.onResume()
        // The onboarding tab has been opened, so hand the result back to the caller
        if(viewModel.isConsented) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        // Checks that the lateinit client was created, because reading it otherwise throws.
        if(::customTabsClient.isInitialized) {
            customTabsClient.unbindCustomTabsService()
        }
        super.onDestroy()
    }

    private fun initCustomTabsClient() {
        customTabsClient = ClassifiedsCustomTabClient(this)
    }

    private fun onBackClick() {
        onBackPressedDispatcher.onBackPressed()
        // Back is dispatched first, and the click is tracked only when there is a header.
        if(viewModel.kycHeader != null) {
            viewModel.analyticsHelper.trackClick(
                "DoLater",
                "OptIn${viewModel.optInOrigin}",
                viewModel.optInOrigin,
                viewModel.adId
            )
        }
    }

    private fun onContinueClick() {
        // With a header, the onboarding link opens directly; without one, the user goes through
        // the action-based activity first.
        if(viewModel.kycHeader != null) {
            launchOnboardingTab()
            viewModel.analyticsHelper.trackClick(
                "SetUpPayout",
                "OptIn${viewModel.optInOrigin}",
                viewModel.optInOrigin,
                viewModel.adId
            )
        } else {
            // setPackage limits this implicit intent to activities in this app.
            val intent = Intent(getString(R.string.twofa_open_action))
                .setPackage(packageName)
                .putExtra("SHOW_CONFIRMATION", false)

            resultLauncher.launch(intent)
            viewModel.analyticsHelper.trackContinue("KycContinue", "Kyc")
        }
    }

    private fun launchOnboardingTab() {
        lifecycleScope.launch {
            // A null URL passes the returned error to showError, and a null error there becomes
            // the generic message.
            val (kycUrl, error) = viewModel.getOnboardingLink()
            if (kycUrl != null) {
                launchCustomTab(kycUrl)
            } else {
                showError(error)
            }
        }
    }

    private fun launchCustomTab(url: String) {
        lifecycleScope.launch {
            customTabsClient.bindServiceAndLaunchTab(url)
            viewModel.isConsented = true
        }
    }

    private fun showError(error: String?) {
        Toast.makeText(
            this,
            error ?: getString(com.drarotor.au.app.payment.R.string.error_unexpected),
            Toast.LENGTH_LONG
        ).show()
    }

}
