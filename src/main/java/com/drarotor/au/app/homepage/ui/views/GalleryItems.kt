/*
 * Renders the marketplace gallery list as a lazy list item. It reads the gallery ads from the view
 * model, caches a three-argument click handler in the composition keyed on the context and view
 * model instances, and passes both to GalleryList. A click opens the ad detail screen for the
 * given ad id, category and featured flag, along with all gallery ads as summaries, then records
 * the click.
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
 * Lazy list item with the list of gallery ads.
 */
internal class GalleryItems(private val model: HomePageViewModel, private val context: Context) :
    Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(p1: LazyItemScope, composer: Composer, p3: Int) {
        if ((p3 and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -692362249,
                    p3, -0x1,
                    "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:348)"
                )
            }
            // This snapshot of galleryAds is what GalleryList shows; the click handler reads
            // galleryAds again when clicked, so the array it passes on reflects the value at click
            // time.
            val listOnClickProcessed = model.galleryAds
            composer.startReplaceGroup(-1633490746)
            val listOnClickProcessedValue = composer.changedInstance(context) or composer.changedInstance(model)
            var listOnClickProcessedValue1 = composer.rememberedValue()
            // The list is not part of the key, so a new galleryAds value alone does not rebuild
            // the handler.
            if (listOnClickProcessedValue or (listOnClickProcessedValue1 === Composer.Empty)) {
                listOnClickProcessedValue1 = { adId: String, categoryId: String, featured: Boolean ->
                    openVipActivity(
                        context,
                        model, adId,
                        categoryId,
                        featured,
                        SearchNavigator.toAdSummaryArray(
                            model.galleryAds
                        )
                    )
                    model.trackClick("MarketplaceGallery")
                }
                composer.updateRememberedValue(listOnClickProcessedValue1)
            }
            composer.endReplaceGroup()

            GalleryList(
                list = listOnClickProcessed,
                model = model,
                onClick = listOnClickProcessedValue1 as Function3<String, String, Boolean, Unit>,
                composer = composer,
                changed = 0x0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
