/*
 * Renders the OTP entry destination from view model state and sends user input back to it.
 * drawScreen collects the OTP field and load state as Compose State and passes their current
 * values to OtpVerificationScreen. Edits flow back through updateOtpField, and learn-more pushes a
 * route on the nav controller. An effect keyed on keyboard visibility clears an error when the
 * keyboard opens.
 */
package com.drarotor.au.app.useraccount.twofa.ui.view.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.loadstate.LoadState
import com.drarotor.au.app.useraccount.twofa.ui.viewmodel.OtpVerificationViewModel

internal class OtpVerificationContent(
    private val viewModel: OtpVerificationViewModel,
    private val innerPadding: PaddingValues,
    private val onResendClick: () -> Unit,
    private val navController: NavHostController,
    private val onVerifyClick: (String) -> Unit
) {

    /**
     * Every edit goes to the view model, including cursor or selection moves carried in
     * TextFieldValue. The shown value comes back through otpField, so nothing is kept locally.
     */
    private fun onTextChanged(viewModel: OtpVerificationViewModel, newValue: TextFieldValue) {
        viewModel.updateOtpField(newValue)
    }

    private fun navigateToLearnMore(navController: NavHostController) {
        // The route string must match the composable("learnMore") destination in
        // OtpVerificationNavigation, or navigate throws for an unknown route.
        navController.navigate("learnMore")
    }

    private fun readUiState(uiState: State<LoadState>) = unwrapUiState(uiState = uiState)

    private fun unwrapUiState(uiState: State<LoadState>) = uiState.value
    private fun unwrapTextValue(otpField: State<TextFieldValue>) = otpField.value

    @Composable
    fun drawScreen(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        val uiState = viewModel.uiState.collectAsState()
        val otpField = viewModel.otpField.collectAsState()
        // The IME bottom inset is in pixels, so a hidden keyboard gives 0 and false, and any
        // positive inset counts as open.
        val isKeyboardOpen = WindowInsets.ime.getBottom(LocalDensity.current) > 0

        OtpVerificationScreen(
            otp = unwrapTextValue(otpField),
            phoneNumber = viewModel.phoneNumber,
            uiState = unwrapUiState(uiState),
            modifier = Modifier
                .padding(innerPadding)
                .testTag("otpVerification"),
            onOtpChange = { newValue: TextFieldValue ->
                onTextChanged(viewModel, newValue)
            },
            onResendClick = onResendClick,
            onLearnMoreClick = {
                navigateToLearnMore(navController)
            },
            onVerifyClick = onVerifyClick
        )

        // Opening the keyboard again clears a shown error
        LaunchedEffect(key1 = isKeyboardOpen) {
            // uiState.value is read when the effect runs, so it sees the latest state. With no
            // error shown, opening the keyboard does nothing, and closing it never clears
            // anything.
            if (isKeyboardOpen && readUiState(uiState) is LoadState.ErrorState) {
                viewModel.clearError()
            }
        }
    }
}
