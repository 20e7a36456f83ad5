/*
 * Renders the gallery section header in a lazy list with a "What's this?" link. It follows the
 * same pattern as the freebies header: skip when possible, otherwise fetch a click handler cached
 * in the composition, rebuild it on first use or when the context or view model instance changed,
 * and pass it to SectionHeader. The handler opens the help page and then tells the view model that
 * the gallery info was opened.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

/**
 * Lazy list item with the gallery section header and its help link.
 */
internal class GalleryHeader(
    private val context: Context,
    private val model: HomePageViewModel
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(p1: LazyItemScope, composer: Composer, p3: Int) {
        if ((p3 and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and end are both guarded by isTraceInProgress, so a trace event is only
            // closed when one was opened in the same run.
            if (isTraceInProgress()) {
                traceEventStart(
                    950732352,
                    p3, -0x1,
                    "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:342)"
                )
            }
            composer.startReplaceGroup(-1633490746)
            val listOnClickProcessed = composer.changedInstance(
                context
            ) or composer.changedInstance(model)
            var listOnClickProcessedValue = composer.rememberedValue()
            if (listOnClickProcessed || listOnClickProcessedValue === Composer.Empty) {
                listOnClickProcessedValue = {
                    openHelpPage(context)
                    model.trackGalleryInfo()
                }
                composer.updateRememberedValue(listOnClickProcessedValue)
            }
            composer.endReplaceGroup()
            SectionHeader(
                title = "Marketplace gallery",
                moreText = "What's this?",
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
