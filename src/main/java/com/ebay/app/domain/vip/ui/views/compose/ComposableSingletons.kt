/*
 * Holds two composable lambdas, each drawing one fixed text label in the theme's input label
 * colour, for use wherever a composable slot is expected.
 */
package com.ebay.app.domain.vip.ui.views.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.velderex.uicomponents.theme.ThemeColors

/**
 * Shared composable labels used by the report ad dialog.
 */
object ComposableSingletons {

    /**
     * Created once with the object, so every caller shares this same lambda instance.
     */
    val reasonLabel: @Composable () -> Unit = {
        Text(
            text = "Reason",
            color = ThemeColors.input().label()
        )
    }

    val emailLabel: @Composable () -> Unit = {
        Text(
            text = "Email",
            color = ThemeColors.input().label()
        )
    }
}
