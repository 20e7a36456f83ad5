/*
 * Keeps the composable lambdas for the OTP verification screen, created once with the object. The
 * two button labels read string resources and use the theme's on-button text colour. A sample
 * lambda renders the screen itself with an empty TextFieldValue, a fixed number string and
 * OtpVerificationState.Idle. Its four trailing arguments are empty lambdas, so no interaction in
 * that sample changes anything.
 */
package com.drarotor.au.app.useraccount.profile.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.useraccount.R
import com.velderex.uicomponents.theme.ThemeColors
import verification.OtpVerificationState

object ComposableSingletonsOtpVerificationScreenKt {
    /**
     * Unlike the verify label, this one adds no padding around its text.
     */
    val resendButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.otp_verification_resend_button),
            color = ThemeColors.textColors().onButton(),
        )
    }
    /**
     * The 8.dp padding applies on every side of the text, inside the button's row.
     */
    val verifyButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            modifier = Modifier.padding(8.dp),
            text = stringResource(R.string.otp_verification_verify_button),
            color = ThemeColors.textColors().onButton(),
        )
    }
    // Screen with sample data and no-op callbacks
    val sampleScreen: @Composable () -> Unit = {
        OtpVerificationScreen(
            TextFieldValue(),
            "0491 570 006",
            OtpVerificationState.Idle,
            {},
            {},
            {},
            {},
        )
    }
}
