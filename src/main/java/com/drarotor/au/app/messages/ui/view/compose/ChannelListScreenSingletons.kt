/*
 * Keeps two composable lambdas as fields of a singleton object, so every caller shares the same
 * instances: one draws a check-mark badge inside an animated visibility scope, the other passes an
 * empty lambda to showEmptyContent.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import colors.CheckIconColors
import colors.SelectionColors
import colors.fillColor
import colors.selectedColor
import icons.Check
import app.icons.MeteorIcons

// Composable lambdas used by the channel list screen
internal object ChannelListScreenSingletons {
    /**
     * Draws a 28dp circle in the selected colour, inset by 10dp padding, with the icon centred; it
     * needs an AnimatedVisibilityScope receiver.
     */
    val checkIconContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .padding(10.dp)
                .size(28.dp)
                .background(SelectionColors.selectedColor, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // Modifier order matters: the fill covers the full 24dp, then 2dp padding shrinks the
            // glyph to 20dp, leaving a 2dp selected-colour ring from the 28dp parent.
            Icon(
                imageVector = MeteorIcons.Check,
                contentDescription = "Check",
                modifier = Modifier
                    .size(24.dp)
                    .background(CheckIconColors.fillColor, CircleShape)
                    .padding(2.dp),
                tint = SelectionColors.selectedColor,
            )
        }
    }

    /** Empty content whose click action does nothing. */
    val noOpActionContent: @Composable () -> Unit = {
        showEmptyContent({})
    }
}
