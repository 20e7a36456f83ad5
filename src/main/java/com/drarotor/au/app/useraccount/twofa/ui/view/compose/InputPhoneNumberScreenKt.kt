/*
 * Builds a Compose screen that asks for a phone number and reports the user's actions through
 * callbacks. The caller keeps the number, its error text and the load state, and passes them back
 * in on each recomposition. The screen holds none of that state. The main column stacks a
 * scrolling area (title, description, input field and learn-more row) above a continue button.
 * That button is enabled only when the number has exactly ten characters. After the column, the
 * load state can draw a loading indicator or an error dialog on top of the form.
 */
package com.drarotor.au.app.useraccount.twofa.ui.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.loadstate.LoadState
import app.theme.TextStyleGroupC
import app.theme.TextStyleGroupH
import app.theme.ThemeAccessors

import com.drarotor.au.app.useraccount.R
import com.drarotor.au.app.useraccount.profile.ui.view.compose.ErrorDialog
import com.velderex.uicomponents.compose.HtmlText
import com.ebay.app.syi.common.ui.LoadingIndicator

/**
 * Text the user types shows up only after the caller returns the value from onPhoneNumberChange as
 * phoneNumber, so a caller that ignores the callback leaves the field unchanged.
 */
@Composable
internal fun InputPhoneNumberScreen(
    modifier: Modifier = Modifier,
    uiState: LoadState,
    phoneNumber: String,
    phoneNumberError: String?,
    onPhoneNumberChange: (String) -> Unit,
    onContinueClick: (String) -> Unit,
    onLearnMoreClick: () -> Unit,
    onErrorDialogDismiss: () -> Unit
) {
    // Padding applies to the sides and bottom only. The scrolling column and the button sit inside
    // it.
    Column(
        modifier = modifier.padding(start = 16.dp, end = 16.dp, bottom = 25.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1F) gives this column all the height the button leaves free. The button stays
        // pinned at the bottom while the content above scrolls when it is too tall.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .weight(1F),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier,
                text = stringResource(id = R.string.login_phone_number_input_title),
                textAlign = TextAlign.Center,
                style = TextStyleGroupC.textStyleB
            )

            Spacer(modifier = Modifier.height(92.dp))

            Text(
                modifier = Modifier,
                text = stringResource(id = R.string.login_phone_number_input_desc),
                textAlign = TextAlign.Center,
                style = TextStyleGroupH.textStyleA
            )

            Spacer(modifier = Modifier.height(34.dp))

            // Each edit goes to the caller unchanged. Nothing here filters characters or limits
            // length, so pasted text of any length reaches the caller.
            PhoneNumberField(
                phoneNumber = phoneNumber,
                onPhoneNumberChange = {
                    onPhoneNumberChange(it)
                },
                phoneNumberError = phoneNumberError
            )

            Spacer(modifier = Modifier.height(22.dp))

            LearnMore(
                onLearnMoreClick = onLearnMoreClick
            )
        }

        // continue button
        ContinueButton(
            enabled = phoneNumber.length == 10
        ) {
            // The enabled check counts characters, not digits. For example, "0412345678" (10
            // characters) enables the button, while 9 or 11 characters disable it. Spaces and
            // other symbols count toward the ten.
            onContinueClick(phoneNumber)
        }
    }
    // This runs after the column, so the indicator or dialog is drawn over the form. Any other
    // state adds nothing to the screen.
    when (uiState) {
        is LoadState.LoadingState -> {
            LoadingIndicator(loading = true)
        }

        is LoadState.ErrorState -> {
            // Both the button and an outside dismiss call the same callback. The dialog keeps
            // showing until the caller moves uiState out of ErrorState.
            ErrorDialog(
                message = uiState.message,
                onDismissButtonClick = onErrorDialogDismiss,
                onDismissRequest = onErrorDialogDismiss
            )
        }

        else -> {
            //do nothing
        }
    }
}

/**
 * Shows the input field with an optional error line beneath it. Edits go straight to the given
 * callback.
 */
@Composable
private fun PhoneNumberField(
    phoneNumber: String,
    onPhoneNumberChange: (String) -> Unit,
    phoneNumberError: String?
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // KeyboardType.Phone only chooses which keyboard appears. It does not stop other
        // characters from being entered or pasted.
        TextField(
            value = phoneNumber,
            onValueChange = onPhoneNumberChange,
            label = InputPhoneNumberScreenComposables.phoneNumberLabelLambda,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                keyboardType = KeyboardType.Phone
            ),
            modifier = Modifier.fillMaxWidth(),
            colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent)
        )
        // This gap is always present, even when there is no error text.
        Spacer(modifier = Modifier.height(8.dp))
        // The error line is drawn only when phoneNumberError is non-null. It uses the theme's
        // error color and a fixed 13sp font size.
        phoneNumberError?.let {
            Text(
                text = it,
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = 16.dp, bottom = 2.dp),
                color = ThemeAccessors.spacingScheme.errorColor(),
                fontSize = 13.sp
            )
        }
    }
}

@Composable
private fun LearnMore(onLearnMoreClick: () -> Unit) {
    // A safety-tip icon followed by linked text.
    Row(
        modifier = Modifier.padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_login_safety_tip),
            contentDescription = "Safety Tip"
        )
        Spacer(modifier = Modifier.width(10.dp))
        // The link handler ignores which link was tapped. Any link in the string triggers
        // onLearnMoreClick.
        HtmlText(
            html = stringResource(id = R.string.otp_verification_learn_more),
            color = ThemeAccessors.elevationScheme.primaryColor(),
            onLinkClick = { onLearnMoreClick() }
        )
    }
}

/**
 * Full width with at least 48dp height. When disabled, it uses the primary color at half alpha
 * instead of the default disabled color.
 */
@Composable
fun ContinueButton(enabled: Boolean, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ThemeAccessors.elevationScheme.primaryColor(),
            disabledBackgroundColor = ThemeAccessors.elevationScheme.primaryColor().copy(alpha = 0.5F),
        ),
        content = InputPhoneNumberScreenComposables.continueButtonLambda
    )
}
