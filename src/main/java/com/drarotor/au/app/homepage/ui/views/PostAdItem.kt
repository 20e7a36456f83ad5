/*
 * Draws the post-ad row for the home page: an icon that always stays visible, and a label that
 * animates in and out with the list's scroll direction. The label shows while
 * listState.isScrollingUp() holds. It slides in from the left, expands downward from the top and
 * fades up from 0.3 alpha, and it slides, shrinks and fades out otherwise. The list state and the
 * density both come from the caller at construction.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import components.isScrollingUp
import app.theme.ThemeAccessors
import com.ebay.app.homepage.R

class PostAdItem(
    private val listState: LazyListState,
    private val density: Density
) {

    // Starts the slide-in 40dp to the left of its final position
    private fun targetOffset(density: Density, offset: Int): Int {
        // With density 2.0, 40dp rounds to 80 pixels, so the label starts its slide at x = -80.
        return -density.roundToPx(40.dp)
    }

    @Composable
    fun Content() {
        Row(
            modifier = Modifier
                .padding(12.dp, end = 12.dp)
                .testTag("postAD"),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_menu_post_24dp),
                tint = ThemeAccessors.elevationScheme.primary,
                contentDescription = "Post an ad"
            )
            AnimatedVisibility(
                visible = listState.isScrollingUp(),
                enter = slideInHorizontally(initialOffsetX = { targetOffset(density, it) }) +
                        expandVertically(
                            expandFrom = Alignment.Top
                        ) +
                        fadeIn(initialAlpha = 0.3f),
                exit = slideOutHorizontally() +
                        shrinkVertically() +
                        fadeOut(),
                content = {
                    TextTwoNotNone("after home page moved to compose")
                }
            )
        }
    }
}
