package com.velderex.car.landingpage.ui.views

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.velderex.uicomponents.theme.ThemeColors

internal object SearchPlaceholderLambda {
    /**
     * Drawn in colors().placeholder(), unlike the button labels in this package.
     */
    val content: @Composable () -> Unit = {
        Text(
            "I'm looking for...",
            color = ThemeColors.colors().placeholder(),
        )
    }
}
