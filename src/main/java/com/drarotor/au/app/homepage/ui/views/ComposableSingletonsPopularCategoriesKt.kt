/*
 * Provides one file-level composable lambda for button row content that shows "View all
 * categories" with 8dp padding on every side, the theme's primary text colour and the regular
 * button text style.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velderex.uicomponents.theme.ButtonTextStyles
import com.velderex.uicomponents.theme.ThemeColors

internal val `lambda-1`: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "View all categories",
        modifier = Modifier.padding(
            all = 8.dp
        ),
        color = ThemeColors.text().primary(),
        style = ButtonTextStyles.regular()
    )
}
