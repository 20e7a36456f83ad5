/*
 * Exposes two composable lambdas, each created once in the object, so the getters return the same
 * instance on every call. One draws a bare toolbar. The other forwards its PaddingValues to
 * CarInfoLoadingAnimation.Content. That function runs two independent infinite transitions: one
 * slides and fades a logo icon sideways, and the other bobs a car icon above an oval.
 */
package com.ebay.app.syi.motors.regolookuploading

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.R
import com.ebay.app.syi.common.ui.SyiToolbar

object CarInfoLoadingSingletons {
    private val loadingTextLambda: @Composable () -> Unit = {
        CarInfoLoadingText.Content()
    }
    private val animatedCarLambda: @Composable (PaddingValues) -> Unit = { padding: PaddingValues ->
        CarInfoLoadingAnimation.Content(padding)
    }

    fun getLoadingTextLambda() = loadingTextLambda
    fun getAnimatedCarLambda() = animatedCarLambda

    object CarInfoLoadingText {
        @Composable
        fun Content() {
            // Draws only the toolbar, with a null flow and an empty title, and emits nothing else.
            SyiToolbar(
                flow = null,
                title = "",
            )
        }
    }

    object CarInfoLoadingAnimation {
        @Composable
        fun Content(padding: PaddingValues) {
            // Runs linearly from 88 to -88 over 2000 ms, then jumps back to 88, so the logo moves
            // right to left once per cycle and sits at 0 after 1000 ms.
            val offsetX = rememberInfiniteTransition()
                .animateFloat(
                    initialValue = 88f,
                    targetValue = -88f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(2000, easing = LinearEasing),
                        repeatMode = RepeatMode.Restart,
                    ),
                )
            // This is a separate transition from the one above. Reverse makes it go from -1 to 1
            // and back, so one full bob takes 800 ms and moves the car at most 1 dp either way.
            val pulseScale = rememberInfiniteTransition()
                .animateFloat(
                    initialValue = -1f,
                    targetValue = 1f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(400, easing = LinearEasing),
                        repeatMode = RepeatMode.Reverse,
                    ),
                )

            // Padding is applied before fillMaxSize, so the centered content stays inside the
            // caller's insets.
            Box(modifier = Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                // Alpha maps the offset range 88..-88 onto 1..0: at 88 it is 176/176 = 1, at 0 it
                // is 0.5, and at -88 it is 0. The logo therefore fades out as it slides left.
                Icon(
                    painter = painterResource(id = R.drawable.green_gumtree),
                    contentDescription = "gumtree",
                    modifier = Modifier
                        .offset(
                            x = getOffsetValue(offsetX).dp,
                            y = (-10).dp,
                        )
                        .alpha((getOffsetValue(offsetX) + 88f) / (2 * 88f)),
                    tint = Color.Unspecified,
                )

                // The Column stacks the car above the oval. The oval's -10 dp offset pulls it up
                // under the car without changing the measured size of the column.
                Column {
                    Icon(
                        painter = painterResource(id = R.drawable.filled_car),
                        contentDescription = "Animated Car",
                        modifier = Modifier.offset(
                            x = 0.dp,
                            y = getPulseValue(pulseScale).dp,
                        ),
                        tint = Color.Unspecified,
                    )
                    // Ellipse under the car
                    Ellipse(
                        modifier = Modifier
                            .width(128.dp)
                            .height(8.dp + 2.dp)
                            .offset(
                                x = 0.dp,
                                y = (-8).dp - 2.dp,
                            ),
                    )
                }
            }
        }

        /**
         * Reading State.value here, during composition, makes Content recompose on every animation
         * frame.
         */
        private fun getOffsetValue(offsetX: State<Float>): Float {
            return offsetX.value
        }

        private fun getPulseValue(pulseScale: State<Float>): Float {
            return pulseScale.value
        }
    }
}
