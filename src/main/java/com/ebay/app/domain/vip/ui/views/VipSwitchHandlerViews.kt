/*
 * Turns the view model's state into one outcome. Loading shows a spinner. Otherwise the screen
 * hands off to the page navigator and then finishes the host activity. A Vip state opens the item
 * page, while Failed, null or any other state opens chat. State is collected once in the
 * navigation composable and passed down to the only destination, "home".
 */
package com.ebay.app.domain.vip.ui.views

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ebay.app.domain.vip.ui.viewmodels.VipSwitchHandlerViewModel
import vip.navigation.VipPageNavigator
import org.koin.compose.koinInject

@Composable
fun VipSwitchHandlerNavigation(
    adId: String,
    isVip: Boolean,
    viewModel: VipSwitchHandlerViewModel,
    navController: NavHostController = rememberNavController()
) {
    // Collecting here means each new state recomposes the home destination with that value.
    val state by viewModel.state.collectAsState()
    NavHost(
        navController = navController,
        startDestination = "home"
    ) {
        composable("home") {
            VipSwitchHandlerScreen(adId, isVip, viewModel, state)
        }
    }
}

@Composable
fun VipSwitchHandlerScreen(
    adId: String,
    isVip: Boolean,
    viewModel: VipSwitchHandlerViewModel,
    state: VipSwitchHandlerViewModel.UiState2?
) {
    val context = LocalContext.current
    val navigator = koinInject<VipPageNavigator>()

    when (state) {
        is VipSwitchHandlerViewModel.UiState2.Failed -> {
            // Keyed on state, so the chat hand-off runs once per distinct state, not on every
            // recomposition.
            LaunchedEffect(state) {
                navigator.openChat(context)
                (context as? Activity)?.finish()
            }
        }
        is VipSwitchHandlerViewModel.UiState2.Vip -> {
            LaunchedEffect(state) {
                navigator.openVipPage(context, adId, isVip, true)
                (context as? Activity)?.finish()
            }
        }
        is VipSwitchHandlerViewModel.UiState2.Loading -> {
            // The Box fills only the width, so the spinner is centred horizontally, not
            // vertically.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
        else -> {
            // Covers a null state and any other UiState2 subtype, which fall back to chat just
            // like Failed.
            LaunchedEffect(state) {
                navigator.openChat(context)
                (context as? Activity)?.finish()
            }
        }
    }
}
