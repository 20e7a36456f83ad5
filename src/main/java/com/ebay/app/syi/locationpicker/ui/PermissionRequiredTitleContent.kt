/*
 * Renders the permission dialog title as one shared lambda, in the dialog title style with the
 * primary text color.
 */
package com.ebay.app.syi.locationpicker.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import theme.DialogTextStyles
import app.theme.ThemeAccessors

/**
 * Title text for permission required dialog.
 */
internal object PermissionRequiredTitleContent {
    /**
     * Built once with the object; content() runs on every invocation.
     */
    val instance: @Composable () -> Unit = {
        content()
    }

    @Composable
    private fun content() {
        Text(
            text = "Location Permission Required",
            color = ThemeAccessors.getContentColors().textPrimary(),
            style = DialogTextStyles.title()
        )
    }
}
