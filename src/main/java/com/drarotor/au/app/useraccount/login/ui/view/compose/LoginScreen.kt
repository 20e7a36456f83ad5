/*
 * Renders the sign-in form from LoginViewModel state flows and turns that state into navigation:
 * it launches a two-factor activity for a result, redirects or returns a result once login
 * succeeds, and shows overlays for loading, failure and social-login terms. loginScreen collects
 * every flow and passes plain values and view model method references down to small stateless
 * composables, which only report edits and clicks back up. The view model owns all state, so a
 * change shows on screen only after it comes back through a flow. Overlays are emitted after the
 * form inside the root Box, so they draw on top of it.
 */
package com.drarotor.au.app.useraccount.login.ui.view.compose

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drarotor.au.app.useraccount.login.ui.viewmodel.LoginViewModel
import com.velderex.config.R
import com.velderex.meteor.molecule.inputs.Input
import button.PrimaryButton
import icon.AppIcons
import icons.visibilityIcon
import theme.contentColors
import app.ui.spacing.Spacing
import theme.ActionTypography
import theme.BodyTextStyles
import theme.HeadingTypography
import theme.LinkStyles
import app.theme.ThemeAccessors

@Composable
fun loginScreen(viewModel: LoginViewModel) {
    // Each collectAsState stays subscribed while loginScreen is in composition, and each emission
    // triggers recomposition, so every branch below is re-evaluated against the current values of
    // these ten flows.
    val username by viewModel.emailFlow.collectAsState()
    val password by viewModel.passwordFlow.collectAsState()
    val usernameError by viewModel.emailErrorFlow.collectAsState()
    val passwordError by viewModel.passwordErrorFlow.collectAsState()
    val loginFailed by viewModel.loginFailedFlow.collectAsState()
    val loading by viewModel.loadingFlow.collectAsState()
    val success by viewModel.successFlow.collectAsState()
    val isLaunchTwoFa by viewModel.otpRequiredFlow.collectAsState()
    val socialLoginInProgress by viewModel.socialLoginInProgressFlow.collectAsState()
    val passwordVisible by viewModel.passwordVisibleFlow.collectAsState()

    // The launcher is registered on every composition, outside any condition. Its callback
    // forwards a token only when the result is RESULT_OK and carries a non-null "userToken" extra.
    // Any other result is dropped, and the user stays on the form with nothing shown.
    val twoFaLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            val resultToken = it.data?.getStringExtra("userToken")
            if (resultToken != null) {
                viewModel.submitTwoFa(resultToken)
            }
        }
    }

    // With no Activity in the composition, the two-factor effect below is never set up, so an OTP
    // request from the view model is ignored.
    val activity = LocalActivity.current
    if (activity != null) {
        // The effect reruns only when isLaunchTwoFa changes. A second launch therefore needs the
        // flag to go false and then true again. dismissOtpPrompt is called before the launch, not
        // after it.
        LaunchedEffect(isLaunchTwoFa) {
            if (isLaunchTwoFa) {
                viewModel.dismissOtpPrompt()
                // Intent.setClassName changes the view model's twoFaIntent in place and returns
                // that same object, so each launch rewrites its target component to twoFaClassName
                // in this activity's package context.
                twoFaLauncher.launch(
                    viewModel.twoFaIntent.setClassName(
                        activity, viewModel.twoFaClassName
                    )
                )
            }
        }
    }

    // After a successful login either forward to the requested activity or return to the caller.
    if (success) {
        // LaunchedEffect(Unit) runs once each time this branch enters composition, so finish is
        // not called again on later recompositions while success stays true. For example, extras
        // holding "activity" start that class with all the original extras, including the
        // "activity" entry itself. With no target but a caller waiting for a result, the original
        // intent is returned with RESULT_OK. In every case the activity then finishes.
        LocalActivity.current?.apply {
            val extras = intent?.extras
            val targetActivity = extras?.getString("activity")
            LaunchedEffect(Unit) {
                if (targetActivity != null) {
                    startActivity(
                        Intent().setClassName(applicationContext, targetActivity)
                            .putExtras(extras)
                    )
                } else if (callingActivity != null) {
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }
        }
    }

    // navigationBarsPadding sits on the root, so the form and every overlay stay above the
    // navigation bar.
    Box(modifier = Modifier
            .navigationBarsPadding()
            .fillMaxSize()
            .background(Color.White)) {
        // imePadding comes before verticalScroll, so the keyboard shrinks the scrollable area
        // instead of covering it, and fields below the keyboard can still be scrolled into view.
        Column(
            modifier = Modifier
                .imePadding()
                .padding(horizontal = Spacing.medium)
                .padding(bottom = Spacing.small)
                .verticalScroll(rememberScrollState()),
        ) {
            Spacer(modifier = Modifier.height(Spacing.xLarge))
            headingText()
            Spacer(modifier = Modifier.height(Spacing.large))
            // The text fields only echo view model values. Each keystroke goes to onEmailChanged
            // or onPasswordChanged and appears only after the matching flow emits it back.
            userPassLogin(
                username = username,
                password = password,
                usernameHint = usernameError,
                passwordHint = passwordError,
                onUsernameChanged = viewModel::onEmailChanged,
                onPasswordChanged = viewModel::onPasswordChanged,
                onPasswordVisibilityToggled = viewModel::togglePasswordVisibility,
                passwordVisible = passwordVisible,
                )
            Spacer(modifier = Modifier.height(Spacing.medium))
            // The disclaimer always reports TermsOfUse. PrivacyPolicy and CookiePolicy can only be
            // reached from the terms overlay.
            disclaimer { viewModel.onTermClicked(LoginViewModel.TncItem.TermsOfUse) }
            Spacer(modifier = Modifier.height(Spacing.medium))
            signInButton(viewModel::onLoginClick)
            Spacer(modifier = Modifier.height(Spacing.medium))
            createAccountAndForgotPassword(
                onSignUpClick = viewModel::onSignUpClick,
                onForgotPasswordClick = viewModel::onForgotPasswordClick,
            )
            Spacer(modifier = Modifier.height(Spacing.medium))
            orDivider()
            Spacer(modifier = Modifier.height(Spacing.small))
            social(
                onGoogleSignInClick = viewModel::onGoogleButtonClicked,
                onFacebookSignInClick = viewModel::onFacebookButtonClicked,
            )
        }

        // While loading is true, clearFocus runs on every recomposition so no field keeps editing
        // focus. The empty tap detector consumes taps, so the form underneath cannot be clicked
        // until loading turns false.
        if (loading) {
            // Back presses are swallowed while a login request is running.
            BackHandler(true) { }
            LocalFocusManager.current.clearFocus()
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xAA223344))
                    .pointerInput(Unit) { detectTapGestures { } }
            ) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }

        // Uses errorDialog's default message. Only its OK text calls hideLoginFailed, because taps
        // on the scrim do nothing.
        if (loginFailed) {
            errorDialog(onDismiss = viewModel::hideLoginFailed)
        }

        // Because this overlay is emitted last, it covers the error dialog when loginFailed and
        // socialLoginInProgress are both true.
        if (socialLoginInProgress) {
            terms(
                onAccept = { viewModel.onTermsAccepted() },
                onCancel = { viewModel.onSocialLoginCancelled() },
                onTerms = viewModel::onTermClicked,
            )
        }
    }
}

/**
 * Stateless. Hints are passed straight to Input as its error values, and visibility is toggled
 * only through the view model, so passwordVisible changes only after the view model emits it.
 */
@Composable
fun userPassLogin(
    username: String,
    password: String,
    usernameHint: String?,
    passwordHint: String?,
    onUsernameChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onPasswordVisibilityToggled: () -> Unit,
    passwordVisible: Boolean,
) {
    Input(
        value = username,
        onValueChange = onUsernameChanged,
        label = "Email Address",
        error = usernameHint,
        keyboardKey = KeyboardType.Email,
        visualTransformation = VisualTransformation.None,
    )
    Spacer(modifier = Modifier.height(Spacing.small))

    Input(
        value = password,
        onValueChange = onPasswordChanged,
        label = "Password",
        error = passwordHint,
        keyboardAction = ImeAction.Done,
        keyboardKey = KeyboardType.Password,
        trailingIcon = AppIcons.visibilityIcon,
        visualTransformation = if (passwordVisible) VisualTransformation.None
        else PasswordVisualTransformation(),
        onTrailingIconClick = onPasswordVisibilityToggled,
    )
}


/**
 * With weights 1, 0.2 and 1 the row is split into 2.2 shares. Each button gets 1/2.2, about 45% of
 * the width, and the gap gets about 9%.
 */
@Composable
fun social(onGoogleSignInClick: () -> Unit, onFacebookSignInClick: () -> Unit) {
    Row {
        googleLogin(onGoogleSignInClick, Modifier.weight(1f))
        Spacer(modifier = Modifier.weight(.2f))
        facebookButton(onFacebookSignInClick, Modifier.weight(1f))
    }
}

/**
 * Draws a fixed 256dp card centred on the scrim. The message can be overridden, but loginScreen
 * uses the default. Dismissal goes only through onDismiss.
 */
@Composable
fun errorDialog(message: String = "Unable to login at this time. Please try again later.",
                onDismiss: () -> Unit) {
    // Full-screen scrim that keeps touches from reaching the content below.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xAA000000))
            .pointerInput(Unit) { detectTapGestures { } }
    ) {
        Column(
            modifier = Modifier
                .width(256.dp)
                .align(Alignment.Center)
                .background(
                    Color.White, RoundedCornerShape(8.dp)
                )
                .padding(Spacing.medium)
        ) {
            Text(
                text = "Login Failure",
                style = ActionTypography.label
            )
            Spacer(modifier = Modifier.height(Spacing.small))
            Text(text = message, style = BodyTextStyles.body)

            Spacer(modifier = Modifier.height(Spacing.medium))
            // fillMaxWidth together with TextAlign.End puts the label at the right edge, while the
            // whole row width stays clickable.
            Text("OK", modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onDismiss),
                color = Color(0xFF268821),
                textAlign = TextAlign.End)
        }
    }
}

/**
 * Each of the three link rows reports its own TncItem. The third-party offers text maps to
 * CookiePolicy. onAccept and onCancel are only passed through, and closing the overlay depends on
 * the view model clearing socialLoginInProgress.
 */
@Composable
fun terms(onAccept: () -> Unit, onCancel: () -> Unit, onTerms: (LoginViewModel.TncItem) -> Unit) {
    // Full-screen scrim that keeps touches from reaching the content below.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xAA000000))
            .pointerInput(Unit) { detectTapGestures { } }
    ) {
        Column(
            modifier = Modifier
                .width(256.dp)
                .align(Alignment.Center)
                .background(
                    Color.White, RoundedCornerShape(8.dp)
                )
                .padding(24.dp)
        ) {
            Text(
                text = stringResource(R.string.social_login_terms),
                style = BodyTextStyles.regular.copy(letterSpacing = 1.sp, lineHeight = 20.sp)
            )

            Spacer(modifier = Modifier.height(Spacing.small))
            Text(text = stringResource(R.string.social_login_terms_of_use),
                 modifier = Modifier.clickable { onTerms(LoginViewModel.TncItem.TermsOfUse) },
                 style = LinkStyles.regular)

            Spacer(modifier = Modifier.height(Spacing.small))
            Text(
                text = stringResource(R.string.social_login_privacy_policy),
                modifier = Modifier.clickable { onTerms(LoginViewModel.TncItem.PrivacyPolicy) },
                style = LinkStyles.regular)

            Spacer(modifier = Modifier.height(Spacing.small))
            Text(text = stringResource(R.string.social_login_third_party_offers),
                 modifier = Modifier.clickable { onTerms(LoginViewModel.TncItem.CookiePolicy) },
                 style = LinkStyles.regular)

            Spacer(modifier = Modifier.height(Spacing.large))
            // Arrangement.End packs both actions against the right edge, with CANCEL to the left
            // of I AGREE.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                Text("CANCEL",
                     modifier = Modifier.clickable { onCancel() },
                     color = ThemeAccessors.colorScheme.primary)
                Spacer(modifier = Modifier.width(Spacing.small))
                Text("I AGREE",
                     modifier = Modifier.clickable { onAccept() },
                     color = ThemeAccessors.colorScheme.primary)
            }
        }
    }
}

/**
 * The elevation is zero in every state, so the button stays flat. The caller's modifier supplies
 * the row weight that sets its width.
 */
@Composable
fun googleLogin(onGoogleSignInClick: () -> Unit, modifier: Modifier) {
    Button(
        onClick = onGoogleSignInClick,
        modifier = modifier,
        elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color(0xFFF2F2F2),
        ),
    ) {
        Text(text = "Continue with Google",
             color = Color.Black)
    }
}

/**
 * Built the same way as googleLogin, differing only in colours and label, so the two buttons share
 * the same width from their equal weights.
 */
@Composable
fun facebookButton(onFacebookSignInClick: () -> Unit, modifier: Modifier) {
    Button(
        onClick = onFacebookSignInClick,
        modifier = modifier,
        elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color(0xFF3B5998),
        ),
    ) {
        Text(text = "Continue with Facebook",
             color = Color.White)
    }
}

/**
 * Both dividers have weight 1, so they split the width left after the label equally, which keeps
 * "Or" centred.
 */
@Composable
fun orDivider() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Divider(thickness = 2.dp, modifier = Modifier.weight(1f))
        Text(text = "Or", modifier = Modifier.padding(horizontal = Spacing.xSmall))
        Divider(thickness = 2.dp, modifier = Modifier.weight(1f))
    }
}

/**
 * The equal-weight spacers on both sides centre the two links and the separator as one group,
 * whatever the text widths.
 */
@Composable
fun createAccountAndForgotPassword(onSignUpClick: () -> Unit,
                                   onForgotPasswordClick: () -> Unit) {
    Row {
        Spacer(modifier = Modifier.weight(1f))
        createAccount(onSignUpClick, Modifier)
        Text(text = "|", modifier = Modifier.padding(horizontal = Spacing.small))
        forgotPassword(onForgotPasswordClick, Modifier)
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * clickable is chained onto the caller's modifier, so anything the caller passes applies before
 * the click handling.
 */
@Composable
fun createAccount(onSignUpClick: () -> Unit, modifier: Modifier) {
    Text(text = "Create account",
         modifier = modifier.clickable(onClick = onSignUpClick),
         color = ThemeAccessors.colorScheme.primary,
         style = ActionTypography.label)
}

/**
 * Built the same way as createAccount, only with its own label and callback.
 */
@Composable
fun forgotPassword(onForgotPasswordClick: () -> Unit, modifier: Modifier) {
    Text(text = "Forgot Password",
         modifier = modifier.clickable(onClick = onForgotPasswordClick),
         color = ThemeAccessors.colorScheme.primary,
         style = ActionTypography.label)
}

@Composable
fun signInButton(onSignInClick: () -> Unit) {
    PrimaryButton(
        onSignInClick,
        "Sign in",
        fullWidth = true,
    )
}

/**
 * Only the annotated span is clickable. Taps on the surrounding text do nothing, and the link's
 * handler just calls onTermsClicked.
 */
@Composable
fun disclaimer(onTermsClicked: () -> Unit) {
    Text(text = buildAnnotatedString {
        append("By signing in, I agree to Tradeboard's ")
        withLink(
            LinkAnnotation.Clickable(
                "",
                TextLinkStyles(
                    SpanStyle(
                        color = ThemeAccessors.colorScheme.primary,
                        textDecoration = TextDecoration.Underline
                    )
                )
            ) { onTermsClicked() }
        ) {
            append("Terms of Use and Policies")
        }
        append(".")
    },
         modifier = Modifier.fillMaxWidth(),
         textAlign = TextAlign.Center,
         style = BodyTextStyles.regular)
}

/**
 * Static heading. Only its letter spacing differs from the shared title style.
 */
@Composable
fun headingText() {
    Text(text = "Sign in to get the most out of the app",
         modifier = Modifier.fillMaxWidth(),
         color = contentColors.primary,
         textAlign = TextAlign.Center,
         style = HeadingTypography.title.copy(letterSpacing = 0.1.sp))
}
