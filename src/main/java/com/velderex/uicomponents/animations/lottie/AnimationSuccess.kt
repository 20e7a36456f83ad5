/*
 * Plays the success Lottie animation once through BaseLottieAnimation, optionally recoloring one
 * shape fill, and passes the end callback through.
 */
package com.velderex.uicomponents.animations.lottie

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.velderex.uicomponents.R

@Composable
fun AnimationSuccess(
    modifier: Modifier = Modifier,
    tint: Color? = null,
    onAnimationEnd: () -> Unit = {},
) {
    val animLottieSuccess = R.raw.anim_lottie_success
    // The key path Shape Layer 1 / Ellipse 1 / Fill 1 must match the layer names inside the raw
    // animation file, or the tint has no effect.
    val property = rememberLottieDynamicProperty(
        property = LottieProperty.COLOR,
        value = tint?.toArgb(),
        "Shape Layer 1",
        "Ellipse 1",
        "Fill 1"
    )
    // Wraps the single color override so the base composable can apply it while drawing.
    val dynamicProperties = rememberLottieDynamicProperties(property)
    BaseLottieAnimation(
        rawRes = animLottieSuccess,
        modifier = modifier,
        dynamicProperties = dynamicProperties,
        onAnimationEnd = onAnimationEnd
    )
}
