/*
 * Builds the payments opt-in flow as a three-step navigation graph inside a full-screen scaffold
 * with a back-arrow top bar. PaymentsOptInScreen collects the view model's state and passes it,
 * along with the display name and the caller's callbacks, to PaymentsOptInNavigation. That
 * function maps the routes "intro", "personalDetails" and "success" to their content. No code here
 * calls navigate, so moving between routes is left to whoever holds the navController and reacts
 * to the callbacks.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import app.helpers.ContextUtils
import app.ui.colors.CopyColors
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsOptInViewModel
import com.velderex.uicomponents.views.GumtreeTopIconButton
import com.velderex.uicomponents.views.TopBarType
import app.ui.htmlToAnnotatedString
import result.CancelPaymentsResult

@Composable
fun PaymentsOptInScreen(
    viewModel: PaymentsOptInViewModel,
    onLinkClick: (String) -> Unit,
    onContinueClick: () -> Unit,
    onOptInClick: (firstName: String, surname: String) -> Unit,
    onDoneClick: () -> Unit,
    onBackClick: () -> Unit,
    navController: NavHostController = rememberNavController(),
    startDestination: String = "intro"
) {
    // collectAsState recomposes the screen on each new state; only the personal details step reads
    // that state.
    val uiState by viewModel.state.collectAsState()

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            GumtreeTopIconButton(
                type = TopBarType.BACK_ARROW,
                onClick = onBackClick
            )
        }
    ) { innerPadding ->
        val displayName = remember { viewModel.displayName }
        // displayName was read inside remember on first composition, so later changes to
        // viewModel.displayName are not picked up while this stays in composition. The same inner
        // padding modifier is applied to every route.
        PaymentsOptInNavigation(
            displayName = displayName,
            uiState = uiState,
            onLinkClick = onLinkClick,
            onContinueClick = onContinueClick,
            onOptInClick = onOptInClick,
            onDoneClick = onDoneClick,
            modifier = Modifier.padding(innerPadding),
            navController = navController,
            startDestination = startDestination
        )
    }
}

/**
 * A caller can supply its own controller and startDestination to open any step directly;
 * startDestination should be one of the three route strings registered below.
 */
@Composable
fun PaymentsOptInNavigation(
    displayName: String,
    uiState: CancelPaymentsResult,
    onLinkClick: (String) -> Unit,
    onContinueClick: () -> Unit,
    onOptInClick: (firstName: String, surname: String) -> Unit,
    onDoneClick: () -> Unit,
    modifier: Modifier = Modifier,
    navController: NavHostController = rememberNavController(),
    startDestination: String = "intro"
) {
    // The graph is built from the composable entries below, and the host shows whichever route the
    // controller is currently on.
    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        // Each route's test tag equals its route name, so a test can find the shown step by the
        // same string.
        composable(route = "intro") {
            PaymentsOptInIntroContent(
                onContinueClick = onContinueClick,
                onLinkClick = onLinkClick,
                modifier = modifier.testTag("intro")
            )
        }
        // The caller's onOptInClick becomes this step's continue action, so it receives the
        // entered first name and surname.
        composable(route = "personalDetails") {
            PaymentsOptInPersonalDetailsContent(
                displayName = displayName,
                uiState = uiState,
                onLinkClick = onLinkClick,
                onContinueClick = onOptInClick,
                modifier = modifier.testTag("personalDetails")
            )
        }
        // with(ContextUtils) brings toHexColor into scope for the colour argument.
        composable(route = "success") {
            // The success title is HTML formatted with the positive text colour as a hex value
            val title = stringResource(
                R.string.optin_success_title,
                with(ContextUtils) { CopyColors.positiveCopyTextColor.toHexColor() }
            ).htmlToAnnotatedString()
            // The button uses the generic continue label but calls onDoneClick, ending the flow.
            PaymentsSuccessContentWithTitle(
                title = title,
                onDoneClick = onDoneClick,
                modifier = modifier.testTag("success"),
                buttonTextRes = R.string.payments_button_continue
            )
        }
    }
}
