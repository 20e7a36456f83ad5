/*
 * Draws a skeleton placeholder for loading: a short rounded bar above a large rounded block that
 * fills the rest of the screen, both painted in the skeleton color. Each modifier chain applies
 * padding first, so the background and the shimmer are drawn inside the inset area. It then clips
 * to the same 8dp rounded shape.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.colors.RadioDisabledHolder
import colors.getSkeleton
import shimmer.shimmer
import shimmer.shimmerWithShape

@Composable
fun ShimmeringLoadingScreen() {
    // This is the flag passed to both shimmer modifiers, so it is true only when the system is in
    // light theme.
    val shimmer = !isSystemInDarkTheme()
    Column(
        modifier = Modifier,
    ) {
        // Title-like bar, fixed at 24dp tall. Its 186dp end padding makes it much narrower than
        // the block below, and the 90dp top padding pushes it down the screen.
        Box(
            modifier = Modifier
                .padding(start = 24.dp, top = 90.dp, end = 186.dp, bottom = 8.dp)
                .height(24.dp)
                .fillMaxSize()
                .background(
                    RadioDisabledHolder.getSkeleton(),
                    RoundedCornerShape(8.dp),
                )
                .shimmer(shimmer)
                .clip(RoundedCornerShape(8.dp)),
        )
        // No height is set, so fillMaxSize stretches this block over the height left in the Column
        // after the bar, inset 24dp on the start, end and bottom.
        Box(
            modifier = Modifier
                .padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 24.dp)
                .fillMaxSize()
                .background(
                    RadioDisabledHolder.getSkeleton(),
                    RoundedCornerShape(8.dp),
                )
                .shimmerWithShape(shimmer, RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp)),
        )
    }
}
