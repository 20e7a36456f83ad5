/*
 * Renders the freebies section header as an item of a lazy list, with a "See all" action. On each
 * run it either skips when the composer allows, or builds or reuses a click handler cached in the
 * composition and hands it to SectionHeader. The handler is rebuilt only when the context or view
 * model instance changes, or when nothing has been stored yet. Clicking opens the search results
 * screen with parameters parsed from the view model's freebies state, then records the click.
 */
package com.drarotor.au.app.homepage.ui.views

import helpers.SearchNavigator
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

/**
 * Lazy list item with the freebies section header; "See all" opens the freebies search.
 */
internal class FreebiesHeader(
    private val context: Context,
    private val model: HomePageViewModel
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(p1: LazyItemScope, composer: Composer, p3: Int) {
        // Skips only when the masked flags equal 0x10 and the composer reports skipping: p3 = 0x10
        // masks to 0x10 and may skip, while p3 = 0x11 masks to 0x11 and always runs the body.
        if ((p3 and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1569435094,
                    p3, -0x1,
                    "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:370)"
                )
            }
            composer.startReplaceGroup(-1633490746)
            val listOnClickProcessed = composer.changedInstance(
                context
            ) or composer.changedInstance(model)
            var listOnClickProcessedValue = composer.rememberedValue()
            // The handler reads freebiesState when it is clicked, not when it is cached, so a
            // changed query is picked up without rebuilding the handler.
            if (listOnClickProcessed || listOnClickProcessedValue === Composer.Empty) {
                val value = {
                    openSrpWithParameters(
                        context = context,
                        searchParameter = SearchNavigator
                            .fromQueryString(model.freebiesState.value as String)
                    )
                    model.trackSeeAllClick("Freebies")
                }
                composer.updateRememberedValue(value)
                listOnClickProcessedValue = value
            }
            composer.endReplaceGroup()
            SectionHeader(
                title = "Freebies",
                moreText = "See all",
                onClick = listOnClickProcessedValue as Function0<Unit>,
                composer = composer,
                changed = 0x36
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
