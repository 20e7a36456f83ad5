/*
 * Draws the "Post an ad" row: an icon followed by content that animates in and out. Visibility
 * comes from ScrollVisibility.isVisible for the given list state, so the list's scroll state
 * drives the animation. The enter transition slides from a fixed offset computed from the density,
 * combined with a vertical expansion from the top and a fade from 30% alpha; the exit slides,
 * shrinks and fades to zero. The offset function is cached in the composition and rebuilt only
 * when the density changes.
 */
package com.drarotor.au.app.homepage.ui.views

import helpers.ScrollVisibility
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.ebay.app.homepage.R
import theme.AppTheme

/**
 * "Post an ad" row whose label slides in while the list scroll state allows it.
 */
internal class PostAdButton(
    private val lazyListStateProcessed: LazyListState,
    private val localDensityProcessed: Density
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Here the mask is 0x3: p2 = 0x2 with a skipping composer jumps to the group end, while a
        // set low bit, as in 0x3, forces the body to run.
        if ((p2 and 0x3) == 0x2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    101460249,
                    p2, -0x1,
                    "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:507)"
                )
            }
            val modifierProcessed = Modifier
                .padding(start = 12.dp, end = 12.dp)
                .testTag("postAD")
            Row(
                modifier = modifierProcessed,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_menu_post_24dp),
                    contentDescription = "Post an ad",
                    tint = AppTheme.colors.iconTint
                )
                // isFabVisible is the only input that toggles the AnimatedVisibility below; the
                // row and the icon stay in place either way.
                val isFabVisible = ScrollVisibility.isVisible(
                    listState = lazyListStateProcessed,
                    composer = p1,
                    changed = 0x0
                )
                p1.startReplaceGroup(5004770)
                // changed, unlike changedInstance, compares the Density by equality, so an equal
                // density object keeps the cached offset function.
                val getNegativeOffset = p1.changed(localDensityProcessed)
                var getNegativeOffsetValue = p1.rememberedValue()
                // The full-height argument is ignored: at density 2.0 the offset is always -80 px,
                // and at 2.625 it is -105 px, whatever the content height.
                if (getNegativeOffset || getNegativeOffsetValue === Composer.Empty) {
                    // Slide in from 40dp above the row
                    getNegativeOffsetValue = { _: Int ->
                        -with(localDensityProcessed) { 40.dp.roundToPx() }
                    }
                    p1.updateRememberedValue(getNegativeOffsetValue)
                }
                p1.endReplaceGroup()
                AnimatedVisibility(
                    visible = isFabVisible,
                    enter = slideInVertically(
                        initialOffsetY = getNegativeOffsetValue as Function1<Int, Int>
                    ) + expandVertically(
                        expandFrom = Alignment.Top
                    ) + fadeIn(initialAlpha = 0.3f),
                    exit = slideOutVertically() + shrinkVertically() + fadeOut(targetAlpha = 0f),
                    content = PostAdButtonSingletons.lambda
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
