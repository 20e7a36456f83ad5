/*
 * Hosts the OTP verification flow in a Scaffold with a back-arrow top bar and a NavHost of three
 * string routes. The Scaffold's inner padding goes to each destination's content holder, and the
 * caller's callbacks are wired through to the screens. Only the OTP screen receives the nav
 * controller, which it uses to open learn-more.
 */
package com.drarotor.au.app.useraccount.twofa.ui.view.compose

import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.drarotor.au.app.useraccount.twofa.ui.viewmodel.OtpVerificationViewModel
import com.velderex.uicomponents.views.GumtreeTopIconButton
import com.velderex.uicomponents.views.TopBarType

/**
 * startDestination lets a caller open the flow at any of the three routes. The default nav
 * controller is remembered across recompositions.
 */
@Composable
fun OtpVerificationNavigation(
    viewModel: OtpVerificationViewModel,
    onResendClick: () -> Unit,
    onVerifyClick: (String) -> Unit,
    onBackClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    navController: NavHostController = rememberNavController(),
    startDestination: String = "otpVerification"
) {
    // systemBarsPadding keeps content clear of the system bars. The back arrow calls onBackClick
    // whichever route is showing.
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = { GumtreeTopIconButton(type = TopBarType.BACK_ARROW, onClick = onBackClick) },
    ) { innerPadding ->
        NavHost(navController, startDestination = startDestination) {
            composable("otpVerification") {
                // A fresh holder is built on each composition of this destination; it keeps no
                // state, since state lives in the view model.
                val content = OtpVerificationContent(
                    viewModel = viewModel,
                    innerPadding = innerPadding,
                    onResendClick = onResendClick,
                    navController = navController,
                    onVerifyClick = onVerifyClick,
                )
                content.drawScreen(this, it)
            }
            composable("learnMore") {
                val content = LearnMoreContent(
                    innerPadding = innerPadding,
                    onLinkClick = onLinkClick
                )
                content.drawLearnMore(this, it)
            }
            composable("verificationSuccess") {
                // Done reuses onBackClick, so leaving the success screen behaves like the top bar
                // back arrow.
                val content = VerificationSuccessContent(
                    innerPadding = innerPadding,
                    onDoneClick = onBackClick,
                )
                content.drawVerificationSuccess(this, it)
            }
        }
    }
}
