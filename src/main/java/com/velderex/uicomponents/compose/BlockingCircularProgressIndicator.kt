/*
 * Shows a centred circular spinner over the whole available area, with a translucent black dim
 * only when visible is true; the spinner itself is drawn in both cases.
 */
package com.velderex.uicomponents.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput

@Composable
fun BlockingCircularProgressIndicator(
    visible: Boolean = true
) {
    // Fills all the space and installs an empty pointer-input handler, so the box is a touch
    // target over its whole area even without the dim.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {}
            .then(
                if (visible) {
                    Modifier.background(
                        color = Color.Black.copy(alpha = 0.2f)
                    )
                } else {
                    Modifier
                }
            ),
        contentAlignment = Alignment.Center
    ) {

        CircularProgressIndicator(strokeCap = StrokeCap.Round)
    }
}
