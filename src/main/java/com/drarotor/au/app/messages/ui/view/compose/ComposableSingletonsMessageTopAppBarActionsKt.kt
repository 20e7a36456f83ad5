/*
 * Supplies two composable lambdas that draw the design system's dots icon with the accessibility
 * description "more" and differ only in tint.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import app.icons.Dots
import app.icons.MeteorIcons
import com.velderex.uicomponents.theme.ThemeColors

object ComposableSingletonsMessageTopAppBarActionsKt {
    val moreIconContent: @Composable () -> Unit = {
        Icon(MeteorIcons.Dots, "more", tint = ThemeColors.palette().iconTint())
    }

    /**
     * No tint is passed, so Icon falls back to its default tint taken from the surrounding content
     * colour.
     */
    val moreIconSecondaryContent: @Composable () -> Unit = {
        Icon(MeteorIcons.Dots, "more")
    }
}
