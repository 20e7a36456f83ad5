/*
 * Defines the "Show cars" label as a RowScope lambda for a button's content slot. Its 8dp padding
 * adds to the button's own padding, and FindCarScreenSingletons re-exports it for shared use.
 */
package com.velderex.car.landingpage.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.ActionTypography
import app.theme.ThemeAccessors

// Singleton lambdas
internal object ShowCarsButtonLambda {
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = "Show cars",
            style = ActionTypography.label,
            color = ThemeAccessors.textColors.primary,
            modifier = Modifier.padding(8.dp),
        )
    }
}
