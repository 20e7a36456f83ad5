/*
 * Renders a six-digit one-time-code entry screen whose text value and load state are both owned by
 * the caller. Keystrokes go from an invisible BasicTextField through a digit-and-length filter up
 * to onOtpChange. The sixth accepted digit also fires onVerifyClick and hides the keyboard, unless
 * verification is already running or an error is showing. The visible digit boxes are drawn
 * separately from the same text, so the real field only supplies focus and keyboard input. A
 * three-minute countdown, saved across recreation, switches to a resend button at zero, and a
 * non-cancelable progress dialog covers the screen during VerifyingState.
 */
package com.drarotor.au.app.useraccount.twofa.ui.view.compose

import android.text.TextUtils
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drarotor.au.app.useraccount.R
import com.velderex.uicomponents.compose.HtmlText
import com.velderex.uicomponents.compose.ProgressDialog
import app.ui.formatPhoneNumber
import app.loadstate.LoadState
import app.theme.TextStyleGroupH
import app.theme.TextStyleGroupJ
import app.theme.ThemeAccessors
import theme.TitleTextStyles
import kotlinx.coroutines.delay

@Composable
fun OtpVerificationScreen(
    otp: TextFieldValue,
    phoneNumber: String?,
    uiState: LoadState,
    onOtpChange: (TextFieldValue) -> Unit,
    onResendClick: () -> Unit,
    onLearnMoreClick: () -> Unit,
    onVerifyClick: (otp: String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Drives three things at once: red borders on every digit box, the message line under the
    // field, and the disabled verify button.
    val isError = uiState is LoadState.ErrorState


    // imePadding before verticalScroll shrinks the scrollable area above the keyboard, so the
    // lower content can still be scrolled into view while typing.
    Column(
        modifier = modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(start = 25.dp, end = 25.dp, top = 10.dp, bottom = 25.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        Text(
            text = stringResource(R.string.otp_verification_title),
            style = TitleTextStyles.getTitleStyle()
        )

        // Instructions
        val formattedPhoneNumber = phoneNumber?.formatPhoneNumber()
        // When phoneNumber is null, a generic phrase from resources goes into the bold slot of the
        // instruction instead.
        OtpInstruction(phone = formattedPhoneNumber
            ?: stringResource(R.string.otp_verification_instruction_your_mobile))

        // OTP text label
        Text(
            text = stringResource(R.string.otp_verification_input),
            modifier = Modifier.padding(vertical = 10.dp),
            style = TextStyleGroupH.textStyleA
        )

        // Read here during composition because the onOtpChange lambda below runs outside
        // composition and cannot read composition locals itself.
        val keyboardController = LocalSoftwareKeyboardController.current
        // The parent gets the new value first, and only then is verification triggered, so the
        // caller already holds the full code when onVerifyClick arrives. Example: with "12345"
        // entered and an idle state, typing "6" sends "123456" to both callbacks and hides the
        // keyboard. The uiState checked is the one captured at the last composition.
        OtpTextField(
            otp = otp,
            onOtpChange = { newOtp ->
                onOtpChange(newOtp)
                // Trigger verification if OTP is complete and not already in progress
                if (uiState != LoadState.VerifyingState && uiState !is LoadState.ErrorState && newOtp.text.length == 6) {
                    onVerifyClick(newOtp.text)
                    keyboardController?.hide()
                }
            },
            isError = isError,
            maxLength = 6
        )
        // The cast holds because isError is true only for ErrorState. A null message falls back to
        // error_default.
        if (isError) {
            Text(
                text = (uiState as LoadState.ErrorState).message
                    ?: stringResource(R.string.error_default),
                modifier = Modifier.padding(vertical = 10.dp),
                color = ThemeAccessors.getSpacingScheme()
                    .a()
            )
        }
        // Runs its own saved countdown, independent of uiState, so verification results never
        // reset it.
        OtpTimer(onResendClick)
        Spacer(modifier = Modifier.weight(1f))

        // Learn more link
        val learnMoreText = stringResource(R.string.otp_verification_learn_more)
        HtmlText(
            text = learnMoreText,
            linkStyle = SpanStyle(fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline),
            onLinkClick = { onLearnMoreClick() }
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Verify button
        val isValid =
            uiState != LoadState.VerifyingState && !isError && otp.text.length == 6


        // Enabled under the same three conditions as auto-submit, but reads the hoisted otp rather
        // than a just-typed value. While ErrorState is set, neither path submits until the caller
        // changes the state.
        OtpVerifyButton(
            enabled = isValid,
            onClick = { onVerifyClick(otp.text) })
    }
    // Placed outside the Column so the dialog is not part of the scrolling layout. Because it is
    // non-cancelable, the user cannot dismiss it while the state stays VerifyingState.
    if (uiState == LoadState.VerifyingState) {
        ProgressDialog(cancelable = false)
    }

}

@Composable
private fun OtpVerifyButton(enabled: Boolean, onClick: () -> Unit) {
    // The testTag gives UI tests a stable handle. When disabled, the button shows the same primary
    // color at 60% alpha instead of the default disabled color.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("verifyAccount"),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ThemeAccessors.getPrimaryColorScheme().g(),
            disabledBackgroundColor = ThemeAccessors.getPrimaryColorScheme().g().copy(alpha = 0.6f),
        )
    ) {
        Text(
            text = stringResource(R.string.otp_verification_verify_button),
            color = ThemeAccessors.getColorScheme().b()
        )
    }
}

@Composable
private fun OtpInstruction(
    phone: String,
) {

    val instruction1 = stringResource(R.string.otp_verification_instruction1)
    val instruction2 = stringResource(R.string.otp_verification_instruction2)
    // The three parts are joined with no added spaces, so any spacing around the bold phone number
    // must come from the two string resources.
    val annotatedString = buildAnnotatedString {
        append(instruction1)
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(phone)
        }
        append(instruction2)

    }
    Text(
        text = annotatedString,
        modifier = Modifier.padding(vertical = 20.dp),
        style = TextStyleGroupH.textStyleB,
    )
}

/*** OTP input field using BasicTextField with decoration*/
@Composable
private fun OtpTextField(
    otp: TextFieldValue,
    onOtpChange: (TextFieldValue) -> Unit,
    isError: Boolean,
    maxLength: Int,
    modifier: Modifier = Modifier
) {
    // Selection handles and highlight are made transparent because the real text is invisible, so
    // they would otherwise float over the digit boxes. remember keeps one instance across
    // recompositions.
    val textSelectionColors = remember {
        TextSelectionColors(
            handleColor = Color.Transparent,
            backgroundColor = Color.Transparent
        )
    }
    CompositionLocalProvider(
        LocalTextSelectionColors provides textSelectionColors
    ) {
        BasicTextField(
            value = otp,
            onValueChange = { textInput ->
                // Validate: only digits and max length
                if (TextUtils.isDigitsOnly(textInput.text) && textInput.text.length <= maxLength) {
                    onOtpChange(textInput)
                }
            },
            modifier = modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(modifier = Modifier.fillMaxWidth()) {
                    // Alpha 0 keeps the real field laid out, focusable and tappable while hiding
                    // its text and cursor. The decoration is drawn over it in the same Box.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .alpha(0f)
                    ) {
                        innerTextField() // hidden actual text field
                    }
                    OtpTextFieldDecoration(
                        text = otp.text,
                        isError = isError,
                        length = maxLength
                    )
                }
            }
        )
    }
}

/*** Decoration for the OTP text field, displaying individual character in styles*/
@Composable
private fun OtpTextFieldDecoration(text: String, isError: Boolean, length: Int) {
    // Treats any bottom IME inset as an open keyboard. The next-slot highlight only appears while
    // that holds.
    val isKeyboardVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        // One 50 dp box per position. The index equal to text.length is the next slot to fill:
        // with "123" entered, index 3 is highlighted. Once all six are filled, no index matches,
        // so nothing is highlighted.
        repeat(length) { index ->
            val char = text.getOrNull(index)
            val isCurrentIndex = index == text.length && isKeyboardVisible
            // The error color takes priority over the next-slot highlight, so every box shows the
            // error border while isError is true.
            val borderColor = if (isError) {
                ThemeAccessors.getSpacingScheme()
                    .a()
            } else if (isCurrentIndex) {
                ThemeAccessors.getColorScheme().d()
            } else {
                ThemeAccessors.getColorScheme().c()
            }
            // An empty slot shows the placeholder "0" in color b, while a typed digit shows in
            // color e. This keeps both cases the same height.
            Text(
                text = char?.toString() ?: "0",
                modifier = Modifier
                    .width(50.dp)
                    .wrapContentHeight()
                    .border(
                        width = if (isCurrentIndex) 2.dp else 1.dp,
                        color = borderColor,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(vertical = 20.dp),
                color = if (char != null) {
                    ThemeAccessors.getColorScheme().e()
                } else {
                    ThemeAccessors.getColorScheme().b()
                },
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            )
        }
    }


}


@Composable
private fun OtpTimer(onResendClick: () -> Unit) {
    // targetTime is an absolute deadline in epoch seconds. Deriving timerValue from it each tick
    // avoids drift from late delays and keeps counting correctly after recreation, since both
    // values are saveable.
    var targetTime by rememberSaveable { mutableIntStateOf((System.currentTimeMillis() / 1000).toInt() + 180) }
    var timerValue by rememberSaveable { mutableIntStateOf(180) } // 3 min in seconds
    // Keyed on timerValue, so each new value cancels this effect and starts another, giving a
    // one-tick-per-second loop that stops once the value reaches zero or below.
    LaunchedEffect(timerValue) {
        if (timerValue > 0) {
            delay(1000)
            // Example: with the deadline at now+180, about one second later this yields 179. If
            // the app was away past the deadline, it can go negative.
            timerValue = targetTime - (System.currentTimeMillis() / 1000).toInt()
        }
    }


    val timerText = if (timerValue > 0) {
        // Splits the seconds into minutes and remainder, so 125 becomes 2 and 5 for the resource
        // format.
        stringResource(R.string.otp_verification_otp_timer, timerValue / 60, timerValue % 60)
    } else {
        stringResource(R.string.otp_verification_otp_resend)
    }

    Text(
        text = timerText,
        modifier = Modifier.padding(vertical = 16.dp),
        style = TextStyleGroupH.textStyleA
    )


    // Uses <= 0 because the derived value can undershoot zero when the deadline passed while the
    // app was away.
    if (timerValue <= 0) {
        // Both values are reset together. Setting timerValue back to 180 changes the effect key,
        // which restarts the countdown loop against the new deadline.
        Button(
            onClick = {
                // Reset timer and start again
                onResendClick()
                targetTime = (System.currentTimeMillis() / 1000).toInt() + 180
                timerValue = 180
            },
            colors = ButtonDefaults.buttonColors(
                backgroundColor = ThemeAccessors.getColorScheme()
                    .f()
            )
        ) {
            Text(
                text = stringResource(R.string.otp_verification_otp_resend),
                color = ThemeAccessors.getColorScheme()
                    .b(),
                style = TextStyleGroupJ.textStyleA
            )
        }
    }
}
