/*
 * Draws a skeleton placeholder screen: a square block followed by a column of shimmering bars, all
 * inside a Scaffold padded clear of the system bars. Every block uses the same skeleton background
 * and is animated by the shimmer modifiers with the current theme flag. It takes no parameters and
 * holds no state.
 */
package com.ebay.app.velbemex.ui.v2

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.ui.colors.OpacityTokens
import app.ui.colors.RadioDisabledHolder
import colors.getDefault
import colors.getSkeleton
import shimmer.shimmer
import shimmer.shimmerWithShape

@Composable
fun VelbeMexLoadingScreen() {
    // Width in dp units, reused below as a height so the top block stays square (a 360 dp wide
    // screen gives a 360 dp tall block).
    val screenWidth = LocalConfiguration.current.screenWidthDp

    // Passed to each shimmer modifier so the animation follows the system light or dark setting.
    val isLightTheme = !isSystemInDarkTheme()

    Scaffold(
        modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
        backgroundColor = OpacityTokens.getDefault(),
    ) { innerPadding ->

        Column {

            // Square block, as tall as the screen is wide
            Box(
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .height(screenWidth.dp)
                    .fillMaxWidth()
                    .background(RadioDisabledHolder.getSkeleton())
                    .shimmerWithShape(isLightTheme, RoundedCornerShape(0.dp))
            )

            // Padding comes before background, so the grey fill is inset by 24 dp on each side and
            // 12 dp above and below. On a 360 dp screen that leaves a 312 dp wide, 64 dp tall bar.
            Box(
                Modifier
                    .padding(24.dp, 12.dp)
                    .height(64.dp)
                    .background(RadioDisabledHolder.getSkeleton())
                    .fillMaxWidth(1f)
                    .shimmer(isLightTheme)
            )
            // The 24 dp bars from here down stand in for lines of text.
            Box(
                Modifier
                    .padding(24.dp, 12.dp)
                    .height(24.dp)
                    .fillMaxWidth(1f)
                    .background(RadioDisabledHolder.getSkeleton())
                    .shimmer(isLightTheme)
            )

            // The end padding is larger (56 dp), so this bar stops short of the right edge. On a
            // 360 dp screen that gives 280 dp, for a ragged text look.
            Box(
                Modifier
                    .padding(24.dp, 12.dp, 56.dp, 12.dp)
                    .height(24.dp)
                    .fillMaxWidth(1f)
                    .background(RadioDisabledHolder.getSkeleton())
                    .shimmer(isLightTheme)
            )
            // An 86 dp end inset makes this the shortest bar (250 dp at 360 dp width).
            Box(
                Modifier
                    .padding(24.dp, 12.dp, 86.dp, 12.dp)
                    .height(24.dp)
                    .fillMaxWidth(1f)
                    .background(RadioDisabledHolder.getSkeleton())
                    .shimmer(isLightTheme)
            )
            Box(
                Modifier
                    .padding(24.dp, 12.dp, 56.dp, 12.dp)
                    .height(24.dp)
                    .fillMaxWidth(1f)
                    .background(RadioDisabledHolder.getSkeleton())
                    .shimmer(isLightTheme)
            )
            // Back to an even 24 dp inset, so the last bar matches the full width of the first
            // line.
            Box(
                Modifier
                    .padding(24.dp, 12.dp)
                    .height(24.dp)
                    .fillMaxWidth(1f)
                    .background(RadioDisabledHolder.getSkeleton())
                    .shimmer(isLightTheme)
            )
        }
    }
}
