/*
 * Loads a Lottie composition from a raw resource, starts it after a short pause, and calls
 * onAnimationEnd when it finishes. One LaunchedEffect keyed on isPlaying drives this. Its first
 * run starts playback. When playback stops, the effect reruns and, seeing full progress, reports
 * the end.
 */
package com.velderex.uicomponents.animations.lottie

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieDynamicProperties
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.delay

@Composable
fun BaseLottieAnimation(
    @RawRes rawRes: Int,
    modifier: Modifier = Modifier,
    dynamicProperties: LottieDynamicProperties? = null,
    onAnimationEnd: () -> Unit,
) {

    // Pause in milliseconds taken before each effect run, both before starting and before
    // reporting the end.
    var delay by remember { mutableLongStateOf(200L) }

    // Stays false until the first effect run, so the animation holds at progress 0 while it waits.
    var playAnimation by remember { mutableStateOf(false) }

    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(rawRes)
    )

    // With the default single iteration, playback stops on its own at the end and isPlaying turns
    // false again.
    val animationState = animateLottieCompositionAsState(
        composition = composition,
        isPlaying = playAnimation
    )

    val isPlaying = animationState.isPlaying

    // After a short delay, either report the finished animation or start playing it
    LaunchedEffect(isPlaying) {
        // Trace: isPlaying is false at first, so after 200 ms progress is 0 and playback starts.
        // At the end, isPlaying flips to false, the effect restarts, and after another 200 ms
        // progress is 1, so the callback fires.
        delay(delay)
        // The exact comparison relies on a finished run leaving progress at exactly 1F.
        if (animationState.progress == 1F) {
            onAnimationEnd()
        } else {
            playAnimation = true
        }
    }

    // Progress is passed as a lambda so that frame changes redraw without recomposing this
    // function.
    LottieAnimation(
        composition = composition,
        { animationState.progress },
        modifier = modifier,
        dynamicProperties = dynamicProperties
    )
}
