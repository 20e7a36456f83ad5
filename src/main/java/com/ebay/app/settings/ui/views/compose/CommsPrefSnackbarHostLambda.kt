/*
 * Shows a snackbar host for the given state and draws each snackbar through the shared lambda in
 * CommsPrefScreenSingletons, not a new lambda per call.
 */
package com.ebay.app.settings.ui.views.compose

import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

internal object CommsPrefSnackbarHostLambda {
    @Composable
    fun renderSnackbarHost(state: SnackbarHostState) {
        SnackbarHost(
            hostState = state,
            snackbar = CommsPrefScreenSingletons.snackbarLambda
        )
    }
}
