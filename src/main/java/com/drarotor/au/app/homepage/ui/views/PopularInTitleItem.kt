/*
 * Renders the title line "Popular in " followed by the view model's popularLocation, in the
 * palette's title colour and the app title style. No value is remembered and no callback is built.
 * After the skip check, each pass just emits the text and closes the trace.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.layout.G0_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.L0_2
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import kotlin.Unit
import kotlin.jvm.functions.Function3
import n0.h_2
import theme.AppColors
import theme.AppTypography

/**
 * Popular in title item composable.
 */
internal class PopularInTitleItem(
    private val model: HomePageViewModel,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    /**
     * The flag word is forwarded under the name index; it is not a list position.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, index: Int) {
        renderPopularInTitle(scope, composer, index)
    }

    private fun renderPopularInTitle(
        item: LazyItemScope,
        composer: Composer,
        i: Int,
    ) {
        // The skip check returns before the trace start, so traceEventEnd below is never reached
        // without a matching start.
        if ((i and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(1625116331, i, -1, "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:407)")
        }
        // The text is built on each pass: a popularLocation of "North" gives "Popular in North".
        // Kotlin concatenation would turn a null location into the text "null". The modifier
        // carries 20f and the string "popularIn", and the colour is taken from the palette at each
        // pass.
        TextKt.b(
            "Popular in " + model.popularLocation,
            L0_2.a(
                G0_2.r(
                    Modifier,
                    h_2.j(0f),
                    h_2.j(20f),
                    0.0f,
                    0.0f,
                    12,
                    null
                ),
                "popularIn"
            ),
            AppColors.palette().titleText,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            AppTypography.titleStyle,
            composer,
            48,
            0,
            65528
        )
        // This closes the trace event opened above and is reached only when the skip branch was
        // not taken.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
