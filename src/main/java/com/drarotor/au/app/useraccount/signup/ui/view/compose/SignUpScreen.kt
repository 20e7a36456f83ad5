/*
 * Renders a sign-up form whose every field value, error text and flag comes from state flows on
 * SignUpViewModel, collected with collectAsState so any emission recomposes the screen. User input
 * goes the other way, through the view model's change, toggle and submit callbacks, and the screen
 * shows only what the view model then emits. Three flags drive overlays drawn in one Box: the
 * error flag shows or dismisses a snackbar, the success flag covers the form with SuccessScreen,
 * and the loading flag adds a touch-blocking scrim with a spinner. The helper composables below
 * hold no state and get only callbacks.
 */
package com.drarotor.au.app.useraccount.signup.ui.view.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.em
import app.ui.buttons2.ButtonPrimary
import app.ui.colors.CopyColors
import com.drarotor.au.app.useraccount.R
import com.drarotor.au.app.useraccount.signup.ui.viewmodel.SignUpViewModel
import com.velderex.meteor.molecule.inputs.Input
import app.icons.IconScope
import icons.eye
import kotlinx.coroutines.launch
import app.ui.spacing.Spacing
import theme.BodyStyles
import theme.CaptionStyles
import apptheme.HeadingTextStyles
import app.theme.ThemeAccessors

@Composable
fun SignUpScreen(viewModel: SignUpViewModel) {
    // The inputs are controlled: each field shows the flow's value, so typed text appears only
    // after the matching onXChanged call makes the view model emit it.
    val nameTextWrapper =
        viewModel.nameFlow.collectAsState() // this is the state flow that is observed
    val emailTextWrapper = viewModel.emailFlow.collectAsState()
    val passwordTextWrapper = viewModel.passwordFlow.collectAsState()
    val confirmPasswordTextWrapper = viewModel.confirmPasswordFlow.collectAsState()
    val nameErrorWrapper = viewModel.nameErrorFlow.collectAsState()
    val emailErrorWrapper = viewModel.emailErrorFlow.collectAsState()
    val passwordErrorWrapper = viewModel.passwordErrorFlow.collectAsState()
    val confirmPasswordErrorWrapper = viewModel.confirmPasswordErrorFlow.collectAsState()
    val errorDialogFlagWrapper = viewModel.errorDialogFlow.collectAsState()
    val loadingFlagWrapper = viewModel.loadingFlow.collectAsState()
    val successFlagWrapper = viewModel.accountCreatedFlow.collectAsState()
    val passwordVisibleWrapper = viewModel.passwordVisibleFlow.collectAsState()
    val confirmPasswordVisibleWrapper = viewModel.confirmPasswordVisibleFlow.collectAsState()

    val scaffoldState = rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()

    // Keyed on the error flag, so the effect restarts only when the flag changes value; a second
    // error while the flag stays true starts no new snackbar. The work runs in the remembered
    // scope, not the effect's own scope, so restarting the effect does not cancel a showing
    // snackbar; the false branch dismisses it instead.
    LaunchedEffect(errorDialogFlagWrapper.value) {
        coroutineScope.launch {
            when {
                errorDialogFlagWrapper.value -> {
                    // showSnackbar suspends until the snackbar times out or is dismissed, and it
                    // reads errorMessage once, when the flag turns true.
                    scaffoldState.snackbarHostState.showSnackbar(
                        message = viewModel.errorMessage,
                        duration = SnackbarDuration.Long
                    )
                }

                else -> {
                    scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
                }
            }
        }
    }

    // The Scaffold owns the snackbar host; its content padding is applied inside the Box so the
    // form and the overlays sit clear of Scaffold chrome.
    Scaffold(
        scaffoldState = scaffoldState,
        snackbarHost = {
            SnackbarHost(
                hostState = scaffoldState.snackbarHostState,
                snackbar = { snackbarData -> Snackbar(snackbarData = snackbarData) }
            )
        },
    ) { paddingValues ->
        Box(
            Modifier
                .systemBarsPadding()
                .fillMaxSize()
                .background(color = Color.White)
                .padding(paddingValues)
        ) {

            // imePadding comes before verticalScroll, so the scroll viewport shrinks above the
            // keyboard and the lower fields can still be scrolled into view.
            Column(
                Modifier
                    .imePadding()
                    .padding(horizontal = Spacing.space24)
                    .padding(bottom = Spacing.space16)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(Spacing.space24))
                HeadingText()
                Spacer(Modifier.height(Spacing.space24))
                Input(
                    value = nameTextWrapper.value,
                    onValueChange = { text -> viewModel.onNameChanged(text) },
                    placeholder = "Your name",
                    error = nameErrorWrapper.value,
                    keyboardKey = KeyboardType.Text,
                    visualTransformation = VisualTransformation.None
                )
                Spacer(Modifier.height(Spacing.space8))

                Input(
                    value = emailTextWrapper.value,
                    onValueChange = { text -> viewModel.onEmailChanged(text) },
                    placeholder = "Email",
                    error = emailErrorWrapper.value,
                    keyboardKey = KeyboardType.Text,
                    visualTransformation = VisualTransformation.None
                )

                Spacer(Modifier.height(Spacing.space8))
                // The helper text from resources shows under the field at all times. The eye icon
                // only asks the view model to toggle, and masking follows whatever
                // passwordVisibleFlow emits.
                Input(
                    value = passwordTextWrapper.value,
                    onValueChange = { text -> viewModel.onPasswordChanged(text) },
                    placeholder = "Password",
                    helper = stringResource(R.string.sign_up_password_error),
                    error = passwordErrorWrapper.value,
                    keyboardKey = KeyboardType.Text,
                    trailingIcon = IconScope.eye,
                    onTrailingIconClick = { viewModel.togglePasswordVisibility() },
                    visualTransformation = if (passwordVisibleWrapper.value) {
                        VisualTransformation.None
                    } else PasswordVisualTransformation()
                )

                Spacer(Modifier.height(Spacing.space8))
                // Works the same way as the password field, but with its own visibility flag, so
                // each field can be unmasked on its own.
                Input(
                    value = confirmPasswordTextWrapper.value,
                    onValueChange = { text ->
                        viewModel.onConfirmPasswordChanged(
                            text
                        )
                    },
                    placeholder = "Confirm password",
                    error = confirmPasswordErrorWrapper.value,
                    keyboardKey = KeyboardType.Password,
                    trailingIcon = IconScope.eye,
                    onTrailingIconClick = { viewModel.toggleConfirmPasswordVisibility() },
                    visualTransformation = if (confirmPasswordVisibleWrapper.value) {
                        VisualTransformation.None
                    } else PasswordVisualTransformation(),
                )


                Spacer(Modifier.height(Spacing.space32))

                // Both links call the same view model method and differ only in the TncItem they
                // pass.
                Disclaimer(onTermsOfUseClicked = {
                    viewModel.onTermItemClicked(
                        SignUpViewModel.TncItem.TermsOfUse
                    )
                }, onPrivacyPolicyClicked = {
                    viewModel.onTermItemClicked(SignUpViewModel.TncItem.PrivacyPolicy)
                })

                Spacer(Modifier.height(Spacing.space24))

                // Only forwards the click; validation and loading state are left to the view
                // model's flows.
                SignUpButton(onSignUpClicked = { viewModel.onSubmit() })
            }

            // shown on top of the form once the account has been created
            if (successFlagWrapper.value) {
                // The form stays composed underneath, so its state survives while this screen
                // covers it.
                SuccessScreen(onOkClicked = { viewModel.onSuccessScreenOkClicked() })
            }

            // Declared last in the Box, so this overlay draws above both the form and the success
            // screen.
            if (loadingFlagWrapper.value) {
                // The empty handler swallows back presses for as long as loading is true. It
                // leaves the composition when the flag turns false, and back handling returns to
                // normal.
                BackHandler(enabled = true) { }
                // This runs during composition, on every recomposition while loading, and drops
                // focus so the keyboard closes behind the overlay.
                LocalFocusManager.current.clearFocus()
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(color = Color(0xAA223344))
                        .pointerInput(Unit) {} // make sure only consume all the touch events and do nothing
                ) {
                    // The spinner is centered in the full-size overlay, not in the form.
                    CircularProgressIndicator(Modifier.align(Alignment.Center))
                }
            }
        }
    }
}

/**
 * Draws a centered, full-width title using the large heading style, with letter spacing widened to
 * 0.1em.
 */
@Composable
fun HeadingText() {
    Text(
        text = "Sign up",
        modifier = Modifier.fillMaxWidth(),
        color = CopyColors.primary,
        textAlign = TextAlign.Center,
        style = HeadingTextStyles.large.copy(
            letterSpacing = 0.1.em
        )
    )
}

/**
 * Emits two caption paragraphs and a spacer straight into the caller's layout, with no container
 * of its own, so their placement depends on the parent Column. In each paragraph only the link
 * span reacts to taps and calls its callback.
 */
@Composable
fun Disclaimer(onTermsOfUseClicked: () -> Unit, onPrivacyPolicyClicked: () -> Unit) {
    Text(
        text = buildAnnotatedString {
            append("We need your personal information to create an account for you. For further details please see our ")
            // The tag is empty because the click goes straight to linkInteractionListener and is
            // never looked up by tag; the span takes the theme accent color.
            withLink(
                LinkAnnotation.Clickable(
                    tag = "",
                    styles = TextLinkStyles(style = SpanStyle(color = ThemeAccessors.colorScheme.accent)),
                    linkInteractionListener = { onPrivacyPolicyClicked() }
                )
            ) {
                append("Privacy Policy")
            }
            append(".")
        },
        style = CaptionStyles.regular
    )
    Spacer(Modifier.height(Spacing.space16))
    // Built the same way as the privacy paragraph, with the link span calling onTermsOfUseClicked.
    Text(
        text = buildAnnotatedString {
            append("By registering, I agree to Gumtree's ")
            withLink(
                LinkAnnotation.Clickable(
                    tag = "",
                    styles = TextLinkStyles(style = SpanStyle(color = ThemeAccessors.colorScheme.accent)),
                    linkInteractionListener = { onTermsOfUseClicked() }
                )
            ) {
                append("Terms of Use and Policies")
            }
            append(".")
        },
        style = CaptionStyles.regular
    )
}


/**
 * A full-width primary button of height space48 that passes its click straight to the callback.
 */
@Composable
fun SignUpButton(onSignUpClicked: () -> Unit) {
    ButtonPrimary(
        onClick = onSignUpClicked,
        modifier = Modifier
            .fillMaxWidth()
            .height(Spacing.space48),
        text = "Sign up",
    )
}


/**
 * Fills the whole screen with a white background so it fully hides the form beneath it. It is not
 * scrollable, so its content must fit the screen height.
 */
@Composable
fun SuccessScreen(onOkClicked: () -> Unit) {
    Column(
        Modifier
            .systemBarsPadding()
            .fillMaxSize()
            .background(color = Color.White)
            .padding(horizontal = Spacing.space16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The text block is pinned to the top after a fixed gap, while the weighted spacers below
        // share all leftover height.
        Spacer(Modifier.height(Spacing.space32))
        // center alignment
        Text(
            text = "Just one more step!",
            modifier = Modifier.fillMaxWidth(),
            color = ThemeAccessors.colorScheme.accent,
            textAlign = TextAlign.Center,
            style = HeadingTextStyles.large.copy(
                letterSpacing = 0.1.em
            )
        )
        Spacer(Modifier.height(Spacing.space16))

        Text(
            text = "Please activate your account via the link in the email we just sent to your email address.",
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = BodyStyles.medium
        )
        // This spacer and the one after the image both have weight 1f, so they split the free
        // height equally. That centers the image between the text and the OK button, which stays
        // near the bottom.
        Spacer(Modifier.weight(1f))


        Image(
            painter = painterResource(id = R.drawable.ic_registration_email),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            alignment = Alignment.Center,
        )

        Spacer(Modifier.weight(1f))


        // The OK button is full width but only space32 tall, shorter than the space48 sign-up
        // button; tapping it only calls onOkClicked.
        ButtonPrimary(
            onClick = onOkClicked,
            modifier = Modifier
                .fillMaxWidth()
                .height(Spacing.space32),
            text = "OK",
        )
        // Keeps a fixed gap under the button so the weighted spacers never push it flush against
        // the bottom edge.
        Spacer(Modifier.height(Spacing.space16))
    }
}
