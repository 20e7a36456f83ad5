/*
 * Holds a file-level composable lambda for button row content that shows the "Get started" label
 * in the theme's primary text colour and regular button style.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.velderex.uicomponents.theme.ButtonTextStyles
import com.velderex.uicomponents.theme.ThemeColors

internal val `lambda-1`: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "Get started",
        color = ThemeColors.text().primary(),
        style = ButtonTextStyles.regular()
    )
}
