/*
 * Renders the recommended listings item by reading the view model's recommendedListings and
 * handing them, with an ad-open callback, to MlRecommendationsList. The callback is remembered and
 * rebuilt only when the context or view model instance changes. It captures no list, because each
 * click reads recommendedListings from the model again. A click calls openVipActivity with that
 * list converted by AdNavigation.toAdList, then tracks a section ad click for RecommendedListings.
 */
package com.drarotor.au.app.homepage.ui.views

import navigation.AdNavigation
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import kotlin.Unit
import kotlin.jvm.functions.Function3

/**
 * Recommended listings item composable.
 */
internal class RecommendedListingsItem(
    private val model: HomePageViewModel,
    private val context: Context,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, index: Int) {
        renderRecommended(scope, composer, index)
    }

    /**
     * Takes the list from the model at click time, so it may not be the same object passed to
     * MlRecommendationsList on the last pass.
     */
    private fun openRecommendedAd(
        context: Context,
        model: HomePageViewModel,
        adId: String,
        categoryId: String,
        isFeatured: Boolean,
    ) {
        openVipActivity(context, model, adId, categoryId, isFeatured, AdNavigation.toAdList(model.recommendedListings))
        // Tracking runs only after openVipActivity returns.
        model.trackSectionAdClick("RecommendedListings")
    }

    private fun renderRecommended(
        item: LazyItemScope,
        composer: Composer,
        i: Int,
    ) {
        // The skip rule returns early with no trace event when bit 4 is set, bit 0 is clear and
        // skipping is allowed.
        if ((i and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(171407865, i, -1, "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:389)")
        }
        // This list is used only for display and plays no part in the invalidation check below.
        val list = model.recommendedListings
        composer.startReplaceGroup(-1633490746)
        // Replacing recommendedListings alone does not rebuild the callback, and it needs no
        // rebuild because the callback reads the list again.
        val invalid = composer.changedInstance(context) or composer.changedInstance(model)
        // Reuse the remembered callback unless its captured values changed.
        var onOpenAd = composer.rememberedValue()
        if (invalid || onOpenAd === Composer.Empty) {
            onOpenAd = { adId: String, categoryId: String, isFeatured: Boolean ->
                openRecommendedAd(
                    context = context,
                    adId = adId,
                    categoryId = categoryId,
                    isFeatured = isFeatured,
                    model = model,
                )
            }
            composer.updateRememberedValue(onOpenAd)
        }
        composer.endReplaceGroup()
        // The list and the model go in separately; the callback supplies ad id, category id and
        // featured flag on each click.
        MlRecommendationsList(list, model, onOpenAd as (String, String, Boolean) -> Unit, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
