/*
 * Renders the "Open Settings" label as one shared RowScope lambda, in dialog body style and the
 * elevation scheme's action text color.
 */
package com.ebay.app.syi.locationpicker.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import theme.DialogTextStyles
import app.theme.ThemeAccessors

/**
 * "Open Settings" button for permission dialog.
 */
internal object OpenSettingsButtonContent {
    val instance: @Composable RowScope.() -> Unit = {
        content()
    }

    /**
     * The RowScope receiver goes unused here; it only matches the lambda's type.
     */
    @Composable
    private fun RowScope.content() {
        Text(
            text = "Open Settings",
            color = ThemeAccessors.getElevationScheme().actionText(),
            style = DialogTextStyles.body()
        )
    }
}
