/*
 * Renders the location-permission help sentence as one shared lambda, in dialog body style and
 * primary text color.
 */
package com.ebay.app.syi.locationpicker.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import theme.DialogTextStyles
import app.theme.ThemeAccessors

/**
 * Help text for permission required dialog.
 */
internal object PermissionHelpTextContent {
    val instance: @Composable () -> Unit = {
        content()
    }

    @Composable
    private fun content() {
        // The color is looked up each time this composes, not when the lambda is built.
        Text(
            text = "To use this feature, please allow location access in app settings.",
            color = ThemeAccessors.getContentColors().textPrimary(),
            style = DialogTextStyles.body()
        )
    }
}
