/*
 * Defines reusable content slots for a phone-number input step: a label for the number field and
 * the text shown inside a continue button, which uses the theme's button text colour and label
 * style.
 */
package com.drarotor.au.app.useraccount.twofa.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.ThemeAccessors
import app.theme.ButtonTextStyles
import com.drarotor.au.app.useraccount.R

internal object InputPhoneNumberScreenComposables {
    /**
     * Plain composable with no receiver, so it suits a text field's label slot.
     */
    val phoneNumberLabelLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.login_phone_number_input_mobile_number),
        )
    }
    /**
     * The RowScope receiver lets this be passed directly as a Material Button's content.
     */
    val continueButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.continue_button),
            color = ThemeAccessors.contentColors.buttonText,
            style = ButtonTextStyles.label(),
        )
    }
}
