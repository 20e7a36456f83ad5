/*
 * Renders the heading item by reading the view model's unSelectedFilterText state and showing it
 * through FeaturedHeader. The second text is empty and the callback does nothing. Because the
 * callback captures no values, it is stored once in the composer's remembered slot and never
 * replaced.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import kotlin.Unit
import kotlin.jvm.functions.Function3

/**
 * Heading item composable.
 */
internal class HeadingItem(
    private val model: HomePageViewModel,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    /**
     * The flag word arrives under the name index and feeds only the skip check and the trace
     * event.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, index: Int) {
        renderHeading(scope, composer, index)
    }

    private fun renderHeading(
        item: LazyItemScope,
        composer: Composer,
        i: Int,
    ) {
        // The same skip rule applies as in the other items: a flag word such as 16, with bit 4 set
        // and bit 0 clear, skips when the composer allows it.
        if ((i and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(1814502466, i, -1, "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:385)")
        }
        // Reading the state's value during composition makes a change in the filter text recompose
        // this item.
        val unSelectedFilterText = model.unSelectedFilterText.value
        composer.startReplaceGroup(1849434622)
        // The no-op callback is remembered once and reused.
        var updateSelectedFilter = composer.rememberedValue()
        // Only an empty slot triggers creation; no changed check is needed because the lambda
        // captures nothing.
        if (updateSelectedFilter === Composer.Empty) {
            updateSelectedFilter = { }
            composer.updateRememberedValue(updateSelectedFilter)
        }
        composer.endReplaceGroup()
        // With the no-op callback, a filter selection from this header has no effect from here.
        FeaturedHeader(unSelectedFilterText, "", updateSelectedFilter as () -> Unit, composer, 432)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
