/*
 * Renders the saved-search ads as a carousel item in a lazy list, under the SavedSearch page type.
 * The click handler is cached in the composition and rebuilt when the context, view model or list
 * instance changes, or when no value has been stored yet. A click opens the ad detail screen with
 * the chosen ad id, category and featured flag, plus the carousel list converted to summaries; no
 * click is tracked here.
 */
package com.drarotor.au.app.homepage.ui.views

import models.AdSummary
import helpers.SearchNavigator
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

/**
 * Lazy list item with the carousel of saved-search ads.
 */
internal class SavedSearchItems(
    private val list: List<AdSummary>,
    private val model: HomePageViewModel,
    private val context: Context
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(p1: LazyItemScope, composer: Composer, p3: Int) {
        // Decimal form of the same skip test used by the other items: p3 = 16 may skip, while p3 =
        // 17 always runs the body.
        if ((p3 and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1970378531,
                    p3, -1,
                    "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:332)"
                )
            }
            composer.startReplaceGroup(-1746271574)
            val listOnClickProcessed = composer.changedInstance(context) or composer.changedInstance(model) or composer.changedInstance(
                list
            )
            var listOnClickProcessedValue = composer.rememberedValue()
            // On the first run rememberedValue returns Composer.Empty, so the handler is created
            // once even if no input changed.
            if (listOnClickProcessed || listOnClickProcessedValue === Composer.Empty) {
                listOnClickProcessedValue = { adId: String, categoryId: String, featured: Boolean ->
                    openVipActivity(
                        context,
                        model, adId,
                        categoryId,
                        featured,
                        SearchNavigator.toAdSummaryArray(list)
                    )
                }

                composer.updateRememberedValue(listOnClickProcessedValue)
            }
            composer.endReplaceGroup()


            AdCarousel(
                list = list,
                pageType = "SavedSearch",
                model = model,
                onClick = listOnClickProcessedValue as Function3<String, String, Boolean, Unit>,
                composer = composer,
                changed = 0x30
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
