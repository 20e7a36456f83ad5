/*
 * Holds composable lambdas for the OTP success screen: a done-button label and a sample of the
 * screen. Both are created once with the object.
 */
package com.drarotor.au.app.useraccount.profile.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.useraccount.R
import com.velderex.uicomponents.theme.ThemeColors

object ComposableSingletonsOtpVerificationSuccessScreenKt {
    /**
     * This label uses the same 8.dp padding and on-button colour as the verify label on the
     * verification screen.
     */
    val doneButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            modifier = Modifier.padding(8.dp),
            text = stringResource(R.string.otp_verification_success_done_button),
            color = ThemeColors.textColors().onButton(),
        )
    }
    /**
     * onDoneClick is an empty lambda, so pressing done in this sample does nothing.
     */
    val sampleScreen: @Composable () -> Unit = {
        OtpVerificationSuccessScreen(onDoneClick = {})
    }
}
