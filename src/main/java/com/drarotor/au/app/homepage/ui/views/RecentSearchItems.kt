/*
 * Renders the recent-search ads as a carousel item in a lazy list. The list is supplied when the
 * item is created, and a cached click handler keyed on the context, view model and list instances
 * is passed with it to AdCarousel under the RecentSearch page type. A click opens the ad detail
 * screen for the chosen ad, passing the whole carousel list as summaries, and then records the
 * click.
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
 * Lazy list item with the carousel of recent-search ads.
 */
internal class RecentSearchItems(private val list: List<AdSummary>, private val model: HomePageViewModel, private val context: Context) :
    Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(p1: LazyItemScope, composer: Composer, p3: Int) {
        if ((p3 and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    226064979,
                    p3, -0x1,
                    "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:285)"
                )
            }
            // startReplaceGroup and endReplaceGroup must stay paired around the remembered value
            // so the cache slot lines up on every run.
            composer.startReplaceGroup(-1746271574)
            // Including the list in the key means a new list instance rebuilds the handler, so the
            // handler captures the list now on screen.
            val listOnClickProcessed = composer.changedInstance(context) or composer.changedInstance(model) or composer.changedInstance(
                list
            )
            var listOnClickProcessedValue = composer.rememberedValue()
            if (listOnClickProcessed || listOnClickProcessedValue === Composer.Empty) {
                listOnClickProcessedValue = { adId: String, categoryId: String, featured: Boolean ->
                    openVipActivity(
                        context,
                        model, adId,
                        categoryId,
                        featured,
                        SearchNavigator.toAdSummaryArray(list)
                    )
                    model.trackClick("RecentSearch")
                }
                composer.updateRememberedValue(listOnClickProcessedValue)
            }
            composer.endReplaceGroup()

            AdCarousel(
                list = list,
                pageType = "RecentSearch",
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
