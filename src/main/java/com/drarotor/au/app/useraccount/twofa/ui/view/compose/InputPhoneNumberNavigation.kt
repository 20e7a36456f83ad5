/*
 * Hosts the phone-number step of two-factor setup in a scaffold with a back-arrow top bar, and
 * uses a navigation host to move between an input screen and an explanatory screen. The input
 * route reads the view model's three state flows and sends edits and error dismissal back to it.
 * Continue, back and link clicks go to the caller's callbacks. The learn-more route is opened by
 * the input screen's learn-more action.
 */
package com.drarotor.au.app.useraccount.twofa.ui.view.compose

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.drarotor.au.app.useraccount.twofa.ui.viewmodel.InputPhoneNumberViewModel
import com.velderex.uicomponents.views.GumtreeTopIconButton
import com.velderex.uicomponents.views.TopBarType

/**
 * By default this creates its own controller and starts at the input route. A caller can pass its
 * own controller or start at "learnMore".
 */
@Composable
fun InputPhoneNumberNavigation(
    viewModel: InputPhoneNumberViewModel,
    onBackClick: () -> Unit,
    onContinueClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    navController: NavHostController = rememberNavController(),
    startDestination: String = "inputPhoneNumber"
) {
    // Navigation-bar and IME padding keep the content above the system bar and the soft keyboard.
    Scaffold(
        modifier = Modifier
            .navigationBarsPadding()
            .imePadding(),
        topBar = {
            GumtreeTopIconButton(
                type = TopBarType.BACK_ARROW,
                onClick = onBackClick,
            )
        }
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = startDestination
        ) {
            composable("inputPhoneNumber") {
                // These flows are collected only while this route is in composition, and each new
                // value recomposes the screen.
                val uiState by viewModel.uiState.collectAsState()
                val phoneNumber by viewModel.phoneNumber.collectAsState()
                val phoneError by viewModel.phoneError.collectAsState()
                
                // The scaffold's innerPadding is applied to each screen so it is not drawn under
                // the top bar.
                InputPhoneNumberScreen(
                    modifier = Modifier.padding(innerPadding),
                    uiState = uiState,
                    phoneNumber = phoneNumber,
                    phoneNumberError = phoneError,
                    onPhoneNumberChange = viewModel::onPhoneNumberChanged,
                    onContinueClick = onContinueClick,
                    onLearnMoreClick = { navController.navigate("learnMore") },
                    onErrorDialogDismiss = viewModel::clearError
                )
            }
            
            // The link callback is passed on unchanged, so the caller decides how a tapped link is
            // opened.
            composable("learnMore") {
                OtpVerificationLearnMore(
                    modifier = Modifier.padding(innerPadding),
                    onLinkClick = onLinkClick
                )
            }
        }
    }
}
