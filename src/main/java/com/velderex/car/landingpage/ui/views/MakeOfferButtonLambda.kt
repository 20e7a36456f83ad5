package com.velderex.car.landingpage.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessors
import theme.ActionTypography

internal object MakeOfferButtonLambda {
    /**
     * The explicit text colour matches the contentColor set on the card's button. The 8dp
     * padding stacks on the button's own.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(
            "Make me an offer",
            style = ActionTypography.label,
            color = ThemeAccessors.textColors.primary,
            modifier = Modifier.padding(8.dp),
        )
    }
}
