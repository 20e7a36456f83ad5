package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import app.icons.Close
import app.icons.MeteorIcons
import com.velderex.uicomponents.theme.ThemeColors

object ComposableSingletonsMessageImagePreviewScreenKt {
    /**
     * The design system's close icon with the secondary content tint. "close" is its accessibility description.
     */
    val closeIconContent: @Composable () -> Unit = {
        Icon(MeteorIcons.Close, "close", tint = ThemeColors.palette().secondaryContent())
    }
}
