/*
 * Shows a full-screen success state made of a tinted watermark image pinned to the bottom edge,
 * with a success animation drawn above it, centred horizontally below a top gap. The soft keyboard
 * is hidden when this content appears, and the caller's onAnimationEnd goes straight to the
 * animation, so the caller decides what happens when playback finishes.
 */
package com.drarotor.au.app.payment.offer.ui.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import app.ui.colors.CheckboxIconColors
import app.ui.colors.SurfaceColors
import app.ui.colors.defaultColor
import app.ui.colors.focusedColor
import com.drarotor.au.app.payment.R
import com.velderex.uicomponents.animations.lottie.AnimationSuccess
import app.icons.resourceToImageVector

@Composable
internal fun AnimationSuccessContent(onAnimationEnd: () -> Unit) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on Unit, the effect runs once when this content enters composition, not on each
    // recomposition, and hiding is skipped if no keyboard controller is available.
    LaunchedEffect(Unit) {
        keyboardController?.hide()
    }
    Box {
        // Drawn first in the Box, the watermark sits beneath the column, and FillWidth scales it
        // to the full width while keeping its aspect ratio.
        Image(
            imageVector = resourceToImageVector(R.drawable.gumtree_watermark_3),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
            colorFilter = ColorFilter.tint(SurfaceColors.defaultColor)
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Padding on an empty Spacer gives it a 56dp height, which pushes the animation down
            // from the top edge.
            Spacer(modifier = Modifier.padding(top = 56.dp))
            AnimationSuccess(
                modifier = Modifier.size(168.dp),
                tint = CheckboxIconColors.focusedColor,
                onAnimationEnd = onAnimationEnd
            )
        }
    }
}
