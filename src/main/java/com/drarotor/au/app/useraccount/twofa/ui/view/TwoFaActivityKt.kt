/*
 * Provides a composable lambda that shows a themed load-state indicator, fading it in after a
 * pause. A remembered flag starts false, and a launched effect sets it, which recomposes the
 * visibility wrapper.
 */
package com.drarotor.au.app.useraccount.twofa.ui.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.theme.GumtreeTheme
import com.velderex.uicomponents.compose.LoadState
import kotlinx.coroutines.delay

@Suppress("ktlint:standard:function-naming")
val topLevelContent: @Composable () -> Unit = {
    var isVisible by remember { mutableStateOf(false) }
    val animatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = { LoadState() }

    // Show the loading indicator only after a short delay
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once each time the content enters composition, and it is
        // cancelled if the content leaves first.
        delay(800)
        isVisible = true
    }

    GumtreeTheme {
        // Nothing here resets the flag, so the indicator stays once shown.
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn(),
            content = animatedVisibilityContent,
        )
    }
}
