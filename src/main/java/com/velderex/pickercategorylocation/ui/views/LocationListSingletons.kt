/*
 * Holds one composable snackbar renderer. Because it is a val in an object, it is created once and
 * every caller shares the same lambda instance.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessors

internal object LocationListSingletons {
    /**
     * Draws the snackbar with 8 dp padding and theme colours. Only the message text is shown, so
     * any action label in the data is not rendered.
     */
    val snackbarLambda: @Composable (SnackbarData) -> Unit =
        {
            Snackbar(
                Modifier.padding(8.dp),
                backgroundColor = ThemeAccessors.iconColors.snackbarBackground,
                contentColor = ThemeAccessors.contentColors.snackbarContent,
                content = { Text(it.message) }
            )
        }
}
