/*
 * Holds the Done button's text content used by OtpVerificationSuccessScreen, plus a private
 * preview composition that renders that screen with a click handler whose body is empty.
 */
package com.drarotor.au.app.useraccount.twofa.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessors
import com.drarotor.au.app.useraccount.R

internal object OtpVerificationSuccessScreenComposables {
    /**
     * The RowScope receiver matches Button content, and the 8dp padding mirrors the verify button
     * label.
     */
    val successDoneButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.otp_verification_success_done_button),
            modifier = Modifier.padding(8.dp),
            color = ThemeAccessors.contentColors.buttonText,
        )
    }

    /**
     * Passes a lambda that calls the private handler below, so a click in the preview has no
     * effect.
     */
    private val successScreenPreviewLambda: @Composable () -> Unit = {
        OtpVerificationSuccessScreen(
            onDoneClick = { onDoneClick() })
    }

    private fun onDoneClick() {
    }

}
