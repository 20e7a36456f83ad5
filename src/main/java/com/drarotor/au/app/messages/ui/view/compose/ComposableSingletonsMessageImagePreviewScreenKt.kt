package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import closeicon.closeIcon
import com.velderex.uicomponents.theme.ThemeColors
import iconset.IconSet

object ComposableSingletonsMessageImagePreviewScreenKt {
    /**
     * Solid close icon with the secondary content tint. "close" is its accessibility description.
     */
    val closeIconContent: @Composable () -> Unit = {
        Icon(closeIcon(IconSet.Solid), "close", tint = ThemeColors.palette().secondaryContent())
    }
}
