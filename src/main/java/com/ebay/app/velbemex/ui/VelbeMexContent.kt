/*
 * Draws the activity's screen from the view model's flows and checks them in priority order:
 * action error, load error, loading, then the ad itself. It reads activity.viewModel directly, so
 * Content must only run after onCreate has assigned it.
 */
package com.ebay.app.velbemex.ui

import app.ads.ui.showToast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.compose.rememberNavController
import errorpage.NetworkErrorPage
import app.velbemex.navigation.VelbeMexUiNavigation
import app.ui.skeleton.SkeletonScreen

/**
 * In both error branches, this code sends the user into the sell flow instead of showing the
 * error.
 */
private const val HTTP_UNAUTHORIZED = 401

class VelbeMexContent(
    private val activity: VelbeMexActivity
) {
    @Composable
    fun Content() {
        val viewModel = activity.viewModel
        val adState by viewModel.adState.collectAsState()
        val loading by viewModel.loading.collectAsState()
        val actionError by viewModel.actionError.collectAsState()

        // An action error shows a toast and is cleared, and drawing then continues normally.
        // Clearing it keeps later recompositions from showing the toast again.
        actionError?.let { error ->
            if (error.errorCode == HTTP_UNAUTHORIZED) {
                activity.viewModel.clearActionError()
                activity.actionHandler.launchSellFlow(activity)
                return
            }
            activity.showToast(error.errorMessage)
            activity.viewModel.clearActionError()
        }

        val loadError by viewModel.loadError.collectAsState()

        // Unlike an action error, a load error replaces the whole screen until the user reloads.
        loadError?.let { error ->
            if (error.errorCode == HTTP_UNAUTHORIZED) {
                activity.viewModel.clearLoadError()
                activity.actionHandler.launchSellFlow(activity)
                return
            }
            NetworkErrorPage(
                onReload = { reloadAfterChange(activity) },
                onCloseClick = activity::back,
                title = "Something went wrong",
                description = error.errorMessage,
            )
            return
        }

        // The skeleton only shows when there is no load error, since that branch returns first.
        if (loading) {
            SkeletonScreen(onBackClick = activity::back)
            return
        }

        val isPaused by viewModel.isPaused.collectAsState()

        // With no error, not loading and no ad data, nothing is drawn.
        adState?.let { adData ->
            VelbeMexUiNavigation(
                navController = rememberNavController(),
                adData = adData,
                onBackClick = activity::back,
                onAdAction = activity::handleAdAction,
                isPaused = isPaused,
            )
        }
    }

    /**
     * Clears the error first so the error branch no longer takes over, letting the loading
     * skeleton show while the ad is fetched again.
     */
    private fun reloadAfterChange(activity: VelbeMexActivity) {
        activity.viewModel.clearLoadError()
        activity.viewModel.loadAdData()
    }
}
