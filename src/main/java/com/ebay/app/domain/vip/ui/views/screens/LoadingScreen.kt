/*
 * Draws a skeleton placeholder page: grey boxes with a shimmer effect stacked in a fixed order.
 * Sizes come from fixed dp values plus the screen width read from the current configuration. The
 * system theme flag is passed to every shimmer modifier. showShimmer only chooses whether the top
 * slot is a square block or a plain 56 dp gap, and every other box is always drawn.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import shimmer.shimmer
import shimmer.shimmerWithShape
import app.ui.colors.SkeletonColors
import app.ui.colors.SurfaceColors
import colors.skeleton

@Composable
fun LoadingScreen(showShimmer: Boolean) {
    // screenWidthDp is a whole number of dp, so using it as a height makes a square block. On a
    // 360 dp wide screen that block is 360 dp tall. Reading LocalConfiguration recomposes this
    // screen when the configuration changes, such as on rotation.
    val screenWidth = LocalConfiguration.current.screenWidthDp
    val isLightTheme = !isSystemInDarkTheme()

    Scaffold(
        modifier = Modifier
            .systemBarsPadding()
            .imePadding(),
        backgroundColor = SurfaceColors.default
    ) { paddingValues ->
        Column {
            if (showShimmer) {
                // Square placeholder as tall as the screen is wide.
                Box(
                    modifier = Modifier
                        .padding(bottom = 12.dp)
                        .height(screenWidth.dp)
                        .fillMaxWidth()
                        .background(SkeletonColors.skeleton)
                        .shimmerWithShape(isLightTheme, RoundedCornerShape(0.dp))
                )
            } else {
                // Replacing the block with this gap moves everything below up by screenWidth minus
                // 44 dp, because the 12 dp bottom padding is dropped too. At 360 dp wide that is
                // 316 dp.
                Spacer(modifier = Modifier.height(56.dp))
            }
            // Padding is applied before height and background, so the grey fill covers only the
            // inner 64 dp and the insets stay uncoloured. The box takes 88 dp of height in total.
            Box(
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 12.dp)
                    .height(64.dp)
                    .background(SkeletonColors.skeleton)
                    .fillMaxWidth()
                    .shimmer(isLightTheme)
            )
            // Each text-line bar is 24 dp tall and takes 48 dp with its vertical padding.
            Box(
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 12.dp)
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(SkeletonColors.skeleton)
                    .shimmer(isLightTheme)
            )
            // A larger end padding shortens the bar. With 56 dp it is 32 dp narrower than a
            // full-width line, and the 86 dp bars are 62 dp narrower, which gives a ragged
            // paragraph edge.
            Box(
                modifier = Modifier
                    .padding(start = 24.dp, top = 12.dp, end = 56.dp, bottom = 12.dp)
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(SkeletonColors.skeleton)
                    .shimmer(isLightTheme)
            )
            Box(
                modifier = Modifier
                    .padding(start = 24.dp, top = 12.dp, end = 86.dp, bottom = 12.dp)
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(SkeletonColors.skeleton)
                    .shimmer(isLightTheme)
            )
            Box(
                modifier = Modifier
                    .padding(start = 24.dp, top = 12.dp, end = 56.dp, bottom = 12.dp)
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(SkeletonColors.skeleton)
                    .shimmer(isLightTheme)
            )
            // A full-width bar starts a second run of full, 56 dp and 86 dp lines.
            Box(
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 12.dp)
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(SkeletonColors.skeleton)
                    .shimmer(isLightTheme)
            )
            Box(
                modifier = Modifier
                    .padding(start = 24.dp, top = 12.dp, end = 56.dp, bottom = 12.dp)
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(SkeletonColors.skeleton)
                    .shimmer(isLightTheme)
            )
            Box(
                modifier = Modifier
                    .padding(start = 24.dp, top = 12.dp, end = 86.dp, bottom = 12.dp)
                    .height(24.dp)
                    .fillMaxWidth()
                    .background(SkeletonColors.skeleton)
                    .shimmer(isLightTheme)
            )
            // This 40 dp block is taller than the text bars and is followed only by the closing
            // square.
            Box(
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 12.dp)
                    .height(40.dp)
                    .fillMaxWidth()
                    .background(SkeletonColors.skeleton)
                    .shimmer(isLightTheme)
            )
            // Unlike the top block, this square is drawn whatever showShimmer is. On a 360 dp
            // screen the column stacks 372 + 488 + 372 = 1232 dp with the top block, or 56 + 488 +
            // 372 = 916 dp without it.
            Box(
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .height(screenWidth.dp)
                    .fillMaxWidth()
                    .background(SkeletonColors.skeleton)
                    .shimmerWithShape(isLightTheme, RoundedCornerShape(0.dp))
            )
        }
    }
}
