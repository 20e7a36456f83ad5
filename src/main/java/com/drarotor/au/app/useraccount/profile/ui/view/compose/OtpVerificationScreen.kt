/*
 * Builds a one-time-code entry screen: a title, an instruction naming the phone number, a row of
 * code boxes, an optional error message, a resend countdown, a learn-more link and a verify
 * button, with a spinner emitted after them while loading. The caller owns the entered text and
 * the OtpVerificationState and gets every edit, resend, link and verify action through callbacks.
 * OtpTextField hands its drawing to OtpTextFieldDecoration, which paints one box per digit.
 * OtpTimer keeps its own saveable countdown and restarts it when resend is clicked.
 */
package com.drarotor.au.app.useraccount.profile.ui.view.compose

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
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
import com.velderex.uicomponents.theme.GumtreeTypography
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors

import kotlinx.coroutines.delay

import masking.PhoneNumberMasker
import verification.OtpVerificationState

@Composable
fun OtpVerificationScreen(
    otp: TextFieldValue,
    phoneNumber: String?,
    uiState: OtpVerificationState,
    onOtpChange: (TextFieldValue) -> Unit,
    onResendClick: () -> Unit,
    onLearnMoreClick: () -> Unit,
    onVerifyClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Whether there is an error in the UI state
    val hasError = uiState is OtpVerificationState.Error
    // Define the length of the OTP
    val otpLength = 6

    Column(
        modifier = modifier
            .padding(start = 25.dp, top = 10.dp, end = 25.dp, bottom = 25.dp)
    ) {
        Text(
            text = stringResource(R.string.otp_verification_title),
            style = GumtreeTypography.title,
        )

        // A null phone number falls back to the literal "your mobile", which is passed on without
        // going through PhoneNumberMasker.
        val maskedPhone = phoneNumber?.let { PhoneNumberMasker.mask(it) } ?: "your mobile"
        OtpInstruction(maskedPhone)

        Text(
            text = stringResource(R.string.otp_verification_input),
            modifier = Modifier.padding(vertical = 10.dp),
            style = TextDefaults.subtitle
        )

        OtpTextField(
            value = otp,
            onValueChange = onOtpChange,
            hasError = hasError,
            otpLength = otpLength
        )

        if (hasError) {
            // hasError already ensures the state is Error, so the safe cast always succeeds here.
            // The resource string is used when the state carries no message.
            Text(
                text = (uiState as? OtpVerificationState.Error)?.message ?: stringResource(R.string.otp_verification_error),
                modifier = Modifier.padding(vertical = 10.dp),
                color = ThemeColors.status.error
            )
        }

        OtpTimer(onResendClick)

        // Takes the column's leftover height so the link and the button sit at its bottom,
        // provided the caller's modifier gives the column a bounded height.
        Spacer(Modifier.weight(1f))

        HtmlText(
            html = (stringResource(R.string.otp_verification_learn_more)),
            linkStyle = SpanStyle(
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline
            ),
            onLinkClick = { onLearnMoreClick() }
        )

        Spacer(Modifier.height(20.dp))

        // Verify needs all three conditions. Loading disables it, any Error state disables it
        // until the caller changes the state, and "12345" (5 of 6) disables it while "123456"
        // enables it.
        val buttonEnabled = uiState != OtpVerificationState.Loading && !hasError && otp.text.length == otpLength
        OtpVerifyButton(
            enabled = buttonEnabled,
            onClick = { onVerifyClick(otp.text) }
        )
    }

    // Emitted after the Column into the same parent, filling it, so where the spinner sits
    // relative to the form depends on the caller's layout.
    if (uiState == OtpVerificationState.Loading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = ThemeColors.brand.progress
            )
        }
    }
}

@Composable
private fun OtpInstruction(phoneNumber: String) {
    Text(
        buildAnnotatedString {
            append(stringResource(R.string.otp_verification_instruction1))
            // Only the phone number is bold; the two resource strings around it keep the body
            // style.
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(phoneNumber)
            }
            append(stringResource(R.string.otp_verification_instruction2))
        },

        modifier = Modifier.padding(vertical = 20.dp),
        style = TextDefaults.body
    )
}

/**
 * An edit that would make the text longer than otpLength is dropped whole, not cut short, so
 * pasting 8 digits leaves the field unchanged. The number keyboard is only requested; characters
 * are not filtered here.
 */
@Composable
private fun OtpTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    hasError: Boolean,
    otpLength: Int,
    modifier: Modifier = Modifier
) = BasicTextField(
    value = value,
    onValueChange = {
        if (it.text.length <= otpLength) {
            onValueChange(it)
        }
    },
    modifier = modifier.fillMaxWidth(),
    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    singleLine = true,
    decorationBox = {
        OtpTextFieldDecoration(
            value = value.text,
            hasError = hasError,
            otpLength = otpLength
        )
    }
)

@Composable
private fun OtpTextFieldDecoration(value: String, hasError: Boolean, otpLength: Int) {
    // The keyboard counts as open when the IME inset has a bottom height greater than zero.
    val isKeyboardOpen = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    Row(
        horizontalArrangement = Arrangement.Center
    ) {
        // One box is drawn per position. With value "12", boxes 0 and 1 show digits, box 2 is
        // highlighted if the keyboard is open, and boxes 3 to 5 show a "0" placeholder in the
        // empty colour. At 6 digits no index equals the length, so no box is highlighted.
        repeat(otpLength) { index ->
            val char = value.getOrNull(index)
            // The box right after the last entered digit is highlighted while the keyboard is shown
            val isFocused = index == value.length && isKeyboardOpen
            val textColor = if (char == null) ThemeColors.otpBox.emptyText else ThemeColors.otpBox.filledText
            // Error wins over focus for the colour, but a focused box still gets the 2 dp width.
            val borderColor = when {
                hasError -> ThemeColors.status.error
                isFocused -> ThemeColors.otpBox.activeBorder
                else -> ThemeColors.otpBox.inactiveBorder
            }
            val shape = RoundedCornerShape(8.dp)

            Text(
                text = char?.toString() ?: "0",
                modifier = Modifier
                    .width(50.dp)
                    .wrapContentHeight()
                    .border(
                        width = if (isFocused) 2.dp else 1.dp,
                        color = borderColor,
                        shape = shape
                    )
                    .padding(vertical = 20.dp),
                color = textColor,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
private fun OtpTimer(onResendClick: () -> Unit) {
    // Stores an absolute epoch second, not a remaining count, so the countdown follows the wall
    // clock and survives state restoration instead of pausing while the screen is gone.
    var targetTime by rememberSaveable { mutableIntStateOf(getTimerExpiry()) }
    // Starts at 180 so "3:00" is shown before the first tick recomputes it from targetTime.
    var timerSeconds by rememberSaveable { mutableIntStateOf(180) }

    // Keyed on timerSeconds, so each new value cancels and relaunches the effect. Each run waits a
    // second and writes a fresh value, which changes the key and schedules the next tick.
    LaunchedEffect(timerSeconds) {
        if (timerSeconds > 0) {
            delay(1000L)
            // After a long absence this can be negative; every value of zero or below is treated
            // as expired.
            timerSeconds = targetTime - (System.currentTimeMillis() / 1000).toInt()
        }
    }

    Text(
        text = if (timerSeconds > 0) {
            // Minutes and seconds are split for the format string, e.g. 125 gives 2 and 5.
            stringResource(
                R.string.otp_verification_otp_timer,
                timerSeconds / 60, timerSeconds % 60
            )
        } else {
            stringResource(R.string.otp_verification_otp_resend)
        },
        modifier = Modifier.padding(vertical = 16.dp),
        style = TextDefaults.subtitle
    )
    // The resend button only exists once the countdown has expired.
    if (timerSeconds <= 0) {
        // The click calls onResendClick first, then resets the expiry and sets the count back to
        // 180. That change of key relaunches the countdown effect.
        Button(
            onClick = {
                onResendClick()
                targetTime = getTimerExpiry()
                timerSeconds = 180
            },
            colors = ButtonDefaults.buttonColors(
                backgroundColor = ThemeColors.otpBox.resendButton
            )
        ) {
            Text(
                text = stringResource(R.string.otp_verification_resend),
                style = TextDefaults.wrapContent
            )
        }
    }
}

// Epoch second at which the current code's timer runs out
private fun getTimerExpiry() = (System.currentTimeMillis() / 1000).toInt() + 180


/**
 * The test tag lets UI tests locate the button. When disabled, it keeps the primary colour at 60%
 * alpha.
 */
@Composable
private fun OtpVerifyButton(enabled: Boolean, onClick: () -> Unit) =
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().testTag("verifyAccount"),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ThemeColors.brand.primaryButton,
            disabledBackgroundColor = ThemeColors.brand.primaryButton.copy(alpha = 0.6f)
        ),
    ) {
        Text(
            text = stringResource(R.string.otp_verification_verify_account),
            style = TextDefaults.button
        )
    }
