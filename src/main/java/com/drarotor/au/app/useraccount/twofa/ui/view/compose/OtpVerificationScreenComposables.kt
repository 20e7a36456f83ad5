/*
 * Supplies button content slots for the OTP verification screen, plus a private preview
 * composition. The verify and resend lambdas are RowScope content meant to be passed as Material
 * Button content. The preview builds OtpVerificationScreen with sample input and routes every
 * callback to a local handler with an empty body.
 */
package com.drarotor.au.app.useraccount.twofa.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.loadstate.LoadState
import app.theme.ThemeAccessors
import com.drarotor.au.app.useraccount.R

internal object OtpVerificationScreenComposables {

    /**
     * Adds 8dp padding on all sides of the text, which the resend label does not, so this button's
     * content is larger.
     */
    val verifyButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.otp_verification_verify_button),
            modifier = Modifier.padding(8.dp),
            color = ThemeAccessors.contentColors.buttonText,
        )
    }

    val resendButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.otp_verification_resend_button),
            color = ThemeAccessors.contentColors.buttonText,
        )
    }

    /**
     * Renders the screen with an empty TextFieldValue, a fixed formatted number string and
     * LoadState.DefaultState; each callback forwards its argument to the matching private function
     * below.
     */
    private val previewLambda: @Composable () -> Unit = {
        OtpVerificationScreen(
            enteredNumber = TextFieldValue(),
            formattedNumber = "0468 123 456",
            verifyState = LoadState.DefaultState,
            onTextChanged = { onTextChanged(it) },
            onBackClick = { onBackClick() },
            onResendClick = { onResendClick() },
            onCodeChanged = { onCodeChanged(it) }
        )
    }

    /**
     * These handlers have empty bodies, so interactions in the preview change no state and the
     * screen keeps showing its initial values.
     */
    private fun onTextChanged(it: TextFieldValue) {

    }

    private fun onBackClick() {

    }

    private fun onResendClick() {

    }

    private fun onCodeChanged(it: String) {

    }
}
