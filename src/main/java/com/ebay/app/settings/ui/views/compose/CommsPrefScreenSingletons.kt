/*
 * Holds composable lambdas in object-level vals, so each is built once and the same instance is
 * reused on every recomposition. The host lambda draws a SnackbarHost, which in turn uses the
 * snackbar lambda.
 */
package com.ebay.app.settings.ui.views.compose

import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Cached composable lambdas used by the comms preferences screen.
 */
internal object CommsPrefScreenSingletons {
    /**
     * This is the instance passed as the snackbar slot by CommsPrefSnackbarHostLambda.
     */
    val snackbarLambda: @Composable (SnackbarData) -> Unit = { data ->
        CommsPrefSnackbarLambda.renderSnackbar(data)
    }
    val snackbarHostLambda: @Composable (SnackbarHostState) -> Unit = { state ->
        CommsPrefSnackbarHostLambda.renderSnackbarHost(state)
    }
}
