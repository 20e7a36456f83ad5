/*
 * Hosts the code-verification screen. It stores the phone number from the launching intent in the
 * injected view model and renders the Compose navigation, whose click callbacks forward to the
 * view model. It also watches the view model's state, and on Verified it swaps to the success
 * screen and reports RESULT_OK to the caller.
 */
package com.drarotor.au.app.useraccount.profile.ui.view

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.drarotor.au.app.useraccount.profile.ui.view.compose.OtpVerificationNavigation
import com.drarotor.au.app.useraccount.profile.ui.viewmodel.OtpVerificationViewModel
import app.theme.GumtreeTheme
import kotlinx.coroutines.launch
import verification.OtpVerificationState
import org.koin.android.ext.android.inject

class OtpVerificationActivity : ComponentActivity() {

    private lateinit var navController: NavHostController
    private val viewModel: OtpVerificationViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false)

        // This must run before setContent and collection so the view model has the number. A
        // missing or blank extra throws, so the activity cannot start without one.
        viewModel.phoneNumber = intent.getStringExtra("PHONE_NUMBER")
        viewModel.phoneNumber
            .takeUnless { it.isNullOrBlank() }
            ?: throw IllegalArgumentException("Phone number should be passed with an intent.")

        setContent {
            // This is assigned during the first composition. The collector in collectUiState reads
            // it, so it must be set before a Verified state is handled.
            navController = rememberNavController()

            GumtreeTheme {
                OtpVerificationNavigation(
                    viewModel = viewModel,
                    onResendClick = ::onResendClick,
                    onVerifyClick = ::onVerifyClick,
                    onBackClick = { onBackPressedDispatcher.onBackPressed() },
                    navController = navController,
                )
            }
        }

        collectUiState()
    }

    private fun onResendClick() {
        viewModel.resendOtp()
    }

    private fun onVerifyClick(otp: String) {
        viewModel.verifyOtp(otp)
    }

    private fun collectUiState() {
        lifecycleScope.launch {
            viewModel.state.collect { event ->
                when (event) {
                    is OtpVerificationState.Verified -> {
                        navController.navigate("verificationSuccess") {
                            // This removes the code-entry screen from the back stack, so pressing
                            // back on the success screen does not return to it.
                            popUpTo("otpVerification") { inclusive = true }
                        }
                        setResult(RESULT_OK)
                    }

                    else -> Unit
                }
            }
        }
    }
}
