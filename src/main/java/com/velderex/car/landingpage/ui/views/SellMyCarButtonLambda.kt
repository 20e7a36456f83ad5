/*
 * Defines the "Sell my car" button label as a RowScope lambda. It is styled like the other labels
 * here, with ActionTypography.label, the primary text colour and 8dp padding, and
 * SellYourCarSingletons re-exports it.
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

internal object SellMyCarButtonLambda {
    val content: @Composable RowScope.() -> Unit = {
        Text(
            "Sell my car",
            style = ActionTypography.label,
            color = ThemeAccessors.textColors.primary,
            modifier = Modifier.padding(8.dp),
        )
    }
}
