/*
 * Draws one snackbar from its data, using the theme's elevation-scheme action colour. It is
 * reached through CommsPrefScreenSingletons.snackbarLambda, which the host passes to SnackbarHost.
 */
package com.ebay.app.settings.ui.views.compose

import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import app.theme.ThemeAccessors

internal object CommsPrefSnackbarLambda {
    @Composable
    fun renderSnackbar(data: SnackbarData) {
        Snackbar(
            snackbarData = data,
            actionColor = ThemeAccessors.elevationScheme.snackbarActionColor
        )
    }
}
