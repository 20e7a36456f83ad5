/*
 * Renders the "Cancel" label as one shared RowScope lambda in dialog body style, with no color
 * set.
 */
package com.ebay.app.syi.locationpicker.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import theme.DialogTextStyles

/**
 * "Cancel" button in permission dialog.
 */
internal object CancelButtonContent {
    /**
     * Created once when the object loads, so callers share one lambda instance.
     */
    val instance: @Composable RowScope.() -> Unit = {
        content()
    }

    @Composable
    private fun RowScope.content() {
        Text(
            text = "Cancel",
            style = DialogTextStyles.body()
        )
    }
}
