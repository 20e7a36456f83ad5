package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.ButtonTextStyles
import app.theme.ThemeAccessors

/**
 * Singleton object to hold lambda functions that need to be stable.
 */
internal object GetStartedSingletons {
    // Button content: the "Get started" label.
    val getStartedButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            "Get started",
            color = ThemeAccessors.contentColors.textColor,
            style = ButtonTextStyles.label()
        )
    }
}
