/*
 * Hosts the one-time-code verification flow inside a scaffold whose top bar back arrow calls the
 * caller's back handler. A navigation host switches among three routes: code entry, a learn-more
 * page and a success screen. The code-entry route reads its state and typed code from the view
 * model's flows and sends edits back to it. A keyboard check clears any shown error when the
 * keyboard opens.
 */
package com.drarotor.au.app.useraccount.profile.ui.view.compose

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.drarotor.au.app.useraccount.profile.ui.viewmodel.OtpVerificationViewModel
import com.velderex.uicomponents.views.TopBarType
import com.velderex.uicomponents.views.GumtreeTopIconButton
import verification.OtpVerificationState

/**
 * Defaults for the controller and start route let callers supply their own, for example to begin
 * on another route.
 */
@Composable
fun OtpVerificationNavigation(
    viewModel: OtpVerificationViewModel,
    onResendClick: () -> Unit,
    onVerifyClick: (String) -> Unit,
    onBackClick: () -> Unit,
    navController: NavHostController = rememberNavController(),
    startDestination: String = "otpVerification"
) {
    // The scaffold's inner padding is applied to every route so content stays below the top bar.
    Scaffold(
        modifier = Modifier
            .safeDrawingPadding(),
        topBar = {
            GumtreeTopIconButton(type = TopBarType.BACK_ARROW, onClick = onBackClick)
        }) { innerPadding ->
        NavHost(navController = navController, startDestination = startDestination) {
            // These route strings must match the navigate calls, such as "learnMore" below, or
            // navigation will fail.
            composable("otpVerification") {
                val uiState by viewModel.state.collectAsState()
                val otpInput by viewModel.otpInput.collectAsState()
                // A bottom inset above zero pixels means the soft keyboard is showing; it is zero
                // while the keyboard is hidden.
                val isImeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
                OtpVerificationScreen(
                    otp = otpInput,
                    phoneNumber = viewModel.phoneNumber,
                    uiState = uiState,
                    onVerifyClick = onVerifyClick,
                    onResendClick = onResendClick,
                    onLearnMoreClick = { navController.navigate("learnMore") },
                    onOtpChange = { viewModel.setOtpInput(it) },
                    modifier = Modifier
                        .padding(innerPadding)
                        .testTag("otpVerification")
                )
                // Clears a shown error once the keyboard opens
                LaunchedEffect(isImeVisible) {
                    // The effect is keyed only on keyboard visibility, so an error that appears
                    // while the keyboard is already open stays until the keyboard closes and opens
                    // again.
                    if (isImeVisible && uiState is OtpVerificationState.Error) {
                        viewModel.clearError()
                    }
                }
            }
            composable("learnMore") {
                OtpVerificationLearnMore(
                    Modifier
                        .padding(innerPadding)
                        .testTag("learnMore")
                )
            }
            composable("verificationSuccess") {
                // The success screen reuses the same back handler as the top bar.
                OtpVerificationSuccessScreen(
                    onBackClick,
                    Modifier
                        .padding(innerPadding)
                        .testTag("verificationSuccess")
                )
            }
        }
    }
}
