/*
 * Hosts a Compose screen flow where the user enters a one-time code, then reports the outcome to
 * the launching screen as an activity result. onCreate assigns intent extras to the view model,
 * builds the navigation host and starts collecting the view model's LoadState flow. The UI
 * callbacks pass resend and verify requests to the view model. A private collector reacts to a
 * success state by setting the result and then either closing the activity or moving to the
 * success route.
 */
package com.drarotor.au.app.useraccount.twofa.ui.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import app.loadstate.LoadState
import theme.AppTheme
import com.drarotor.au.app.useraccount.twofa.ui.view.compose.OtpVerificationNavigation
import com.drarotor.au.app.useraccount.twofa.ui.viewmodel.OtpVerificationViewModel
import com.velderex.uicomponents.customtabs.ClassifiedsCustomTabClient
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.navigation.NavHostController

class OtpVerificationActivity : ComponentActivity() {

    private val viewModel: OtpVerificationViewModel by viewModel()

    private lateinit var navController: NavHostController
    private lateinit var customTabClient: ClassifiedsCustomTabClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets content draw behind the system bars, so the composables are responsible for
        // handling insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // The extras are assigned before setContent and before collection starts, so the
        // composables and the collector can read them.
        with(viewModel) {
            phoneNumber = intent.getStringExtra("PHONE_NUMBER")
            countryCode = intent.getStringExtra("USER_ID")
            sessionToken = intent.getStringExtra("VERIFICATION_TOKEN")
            verificationId = intent.getStringExtra("LOGIN_METHOD")
            otpReference = intent.getStringExtra("OTP_ACTION")
            // A missing extra leaves canResend true, which sends a success to the success route
            // instead of closing the activity.
            canResend = intent.getBooleanExtra("SHOW_CONFIRMATION", true)
        }

        setContent {

            // This lateinit field is set during composition and is read by the collector when
            // handling success, which would throw if it ran before assignment.
            navController = rememberNavController()
            AppTheme {
                OtpVerificationNavigation(
                    viewModel = viewModel,
                    onResendClick = ::onResendClick,
                    onVerifyClick = ::onVerifyClick,
                    onBackClick = ::onBackClick,
                    onLinkClick = ::onLinkClick,
                    navController = navController
                )
            }
        }

        collectUiState()

        customTabClient = ClassifiedsCustomTabClient(context = this)
    }

    /**
     * Collects the UI state from the ViewModel and handles it in the Activity.
     */
    private fun collectUiState() {
        // Launched in lifecycleScope, so collection stops when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.uiState.collect(UiStateCollector(this@OtpVerificationActivity))
        }
    }

    private fun onBackClick() {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onLinkClick(url: String) {
        // The tab is launched in lifecycleScope, so the work is tied to the activity's lifetime.
        lifecycleScope.launch {
            customTabClient.bindServiceAndLaunchTab(
                urlString = url
            )
        }

    }

    private fun onResendClick() {
        viewModel.resendOtp()
    }

    private fun onVerifyClick(otp: String) {
        viewModel.verifyOtp(otp = otp)
    }

    private class UiStateCollector(
        private val activity: OtpVerificationActivity
    ) : FlowCollector<LoadState> {
        override suspend fun emit(value: LoadState) = handleEvent(value)
        private suspend fun handleEvent(event: LoadState) {

            // This collector ignores every other LoadState value.
            if (event is LoadState.SuccessState) {
                // For the LOGIN reference, the caller gets verifiedOtp under the "userToken"
                // extra, or RESULT_CANCELED when it is null. Any other reference gets RESULT_OK
                // with no data.
                if(activity.viewModel.otpReference == "LOGIN"){
                    val userToken = activity.viewModel.verifiedOtp
                    if (userToken != null) {
                        val resultIntent = Intent().putExtra("userToken", userToken)
                        activity.setResult(Activity.RESULT_OK, resultIntent)
                    } else {
                        activity.setResult(Activity.RESULT_CANCELED)
                    }
                }else{
                    activity.setResult(Activity.RESULT_OK)
                }
                // With canResend false, the activity backs out right after setting its result.
                // Otherwise it navigates to the success route and asks the view model to reset its
                // UI state.
                if (!activity.viewModel.canResend) {
                    activity.onBackClick()
                } else {
                    activity.navController.navigate(route = "verificationSuccess") {
                        // Removing otpVerification inclusively means that pressing back from the
                        // success screen does not return to code entry.
                        popUpTo("otpVerification") {
                            inclusive = true
                        }
                    }
                    activity.viewModel.resetUiState()
                }
            }

        }
    }

}
