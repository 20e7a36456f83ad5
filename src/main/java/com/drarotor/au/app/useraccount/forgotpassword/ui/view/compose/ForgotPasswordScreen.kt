/*
 * Renders the forgot-password form and its overlays from state held in ForgotPasswordViewModel.
 * Five view-model flows are collected as Compose state, and every user action is forwarded back:
 * email edits, the send button, and the success dialog's OK. The view model's flags decide which
 * overlays appear. The success dialog and the loading scrim are stacked above the form inside one
 * Box, and the errorDialog flag shows or dismisses a snackbar. The screen keeps no form state of
 * its own, so each visible change needs a new value from one of those flows.
 */
package com.drarotor.au.app.useraccount.forgotpassword.ui.view.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import com.drarotor.au.app.useraccount.R
import com.drarotor.au.app.useraccount.forgotpassword.ui.viewmodel.ForgotPasswordViewModel
import com.velderex.meteor.molecule.inputs.Input
import app.ui.buttons2.ButtonPrimary
import app.ui.colors.OpacityTokens
import app.ui.colors.ScrimTokens
import colors.getDefault
import colors.getDefaultCopyColor
import colors.getPositiveCopyTextColor
import colors.getSkeleton
import app.theme.TextStyleGroupC
import app.theme.TextStyleGroupH
import app.ui.spacing.Spacing
import kotlinx.coroutines.launch

@Composable
internal fun ForgotPasswordScreen(
    viewModel: ForgotPasswordViewModel
) {
    // Each collectAsState triggers a recomposition when its flow emits, so the form, the dialogs
    // and the snackbar always reflect the view model's latest values.
    val email by viewModel.email.collectAsState()
    val errorMessage by viewModel.emailError.collectAsState()
    val displaySuccessDialog by viewModel.successDialog.collectAsState()
    val isLoading by viewModel.loading.collectAsState()
    val isShowErrorSnackbar by viewModel.errorDialog.collectAsState()

    val scaffoldState = rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()

    // The effect restarts each time the flag flips. The snackbar is launched in the remembered
    // scope, not the effect's own scope, so a restart does not cancel a showSnackbar that is still
    // suspended. That is why the false branch has to dismiss the current snackbar explicitly.
    LaunchedEffect(isShowErrorSnackbar) {
        coroutineScope.launch {
            if (isShowErrorSnackbar) {
                scaffoldState.snackbarHostState.showSnackbar(
                    message = "Oops, something went wrong!",
                    duration = SnackbarDuration.Long
                )
            } else {
                scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
            }
        }
    }

    // The background is applied before the inset paddings, so it fills the whole window while the
    // content is pushed above the navigation bar and the on-screen keyboard.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(color = OpacityTokens.getDefault())
            // window insets paddings
            .navigationBarsPadding()
            .imePadding(),
        scaffoldState = scaffoldState,
        snackbarHost = {
            SnackbarHost(
                hostState = scaffoldState.snackbarHostState,
                snackbar = { snackbarData -> Snackbar(snackbarData = snackbarData) }
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Vertical scrolling keeps the button reachable when imePadding shrinks the space left
            // above the keyboard.
            Column(
                modifier = Modifier
                    .padding(horizontal = Spacing.space24)
                    .padding(bottom = Spacing.space16)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(Spacing.space48))
                HeadingText()
                Spacer(modifier = Modifier.height(height = Spacing.space32))
                Text(text = "Please enter your email address. You will then receive an email with a link, via which you can choose a new password.")
                Spacer(modifier = Modifier.height(height = Spacing.space32))
                // The field is controlled: it displays email from the flow. Typed text appears
                // only once onEmailChanged publishes it back through viewModel.email.
                Input(
                    value = email,
                    onValueChange = viewModel::onEmailChanged,
                    label = "Email",
                    error = errorMessage,
                    keyboardKey = KeyboardType.Email,
                )
                Spacer(modifier = Modifier.height(height = Spacing.space32))
                ButtonPrimary(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(Spacing.space48),
                    text = "Send Email",
                    onClick = viewModel::onSubmit
                )
            }

            // The dialog is declared after the Column in the same Box, so it draws on top of the
            // form. Its message reads the email value current at that moment.
            if (displaySuccessDialog) {
                SuccessDialog(
                    message = "an email has been sent to $email with instructions on how to change your password. Please check your email inbox.",
                    onDismiss = viewModel::onSuccessDialogOk
                )
            }

            // The loading overlay is declared last, so it also covers the success dialog if both
            // flags are true.
            if (isLoading) {
                // The back handler exists only while loading is true and swallows back presses so
                // the screen cannot be left mid-request. It leaves composition, and stops
                // intercepting, as soon as loading turns false.
                BackHandler(enabled = true) {
                    // Do nothing
                }

                // This call runs during composition, on every recomposition while loading. It
                // drops focus from the email field so it stops taking input while the request is
                // pending.
                LocalFocusManager.current.clearFocus()

                // The scrim fills the whole Box, so the spinner centres on the full content area.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(OpacityTokens.getSkeleton())
                        .pointerInput(Unit) {
                            // Keeps touches from reaching the content beneath.
                        }
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
        }
    }
}

/**
 * Centred title that uses TextStyleGroupC.textStyleB widened by 0.1em letter spacing, spanning the
 * full width so the centring applies.
 */
@Composable
fun HeadingText() {
    val fontStyle = TextStyleGroupC.textStyleB.copy(letterSpacing = 0.1.em)
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = "Forgot Password",
        style = fontStyle,
        color = ScrimTokens.getDefaultCopyColor(),
        textAlign = TextAlign.Center,
    )
}

/**
 * Modal-style card on a full-screen scrim. onDismiss is called only through the OK text, because
 * this composable does not handle the back button.
 */
@Composable
fun SuccessDialog(
    message: String,
    onDismiss: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(OpacityTokens.getSkeleton())
            .pointerInput(Unit) {
                // Keeps touches from reaching the content beneath.
            }
    ) {
        // The card is a fixed 256dp square centred in the scrim, with 24-spacing padding inside
        // the rounded background.
        Column(
            modifier = Modifier
                .size(256.dp)
                .align(Alignment.Center)
                .background(
                    color = OpacityTokens.getDefault(),
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(Spacing.space24),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(id = R.drawable.ic_registration_email),
                contentDescription = "",
                alignment = Alignment.Center
            )

            Spacer(modifier = Modifier.height(Spacing.space24))

            Text(text = message, style = TextStyleGroupH.textStyleB)

            Spacer(modifier = Modifier.height(Spacing.space24))

            // Filling the width makes the whole row tappable, while TextAlign.End draws the OK
            // label at the card's right edge.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onDismiss),
                text = "OK",
                textAlign = TextAlign.End,
                color = ScrimTokens.getPositiveCopyTextColor(),
            )
        }
    }
}
