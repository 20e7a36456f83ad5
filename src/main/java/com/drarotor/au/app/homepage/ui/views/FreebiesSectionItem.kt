/*
 * Renders the freebies section as one lazy-list item. invoke passes the item scope, composer and
 * flag word to renderFreebies. renderFreebies either skips the group or builds an ad-open callback
 * and hands it, with the shared list, to SearchResultsSection under the fixed title "Freebies".
 * The callback lives in the composer's remembered slot between passes and is rebuilt only when the
 * context, view model or list changes. A click on an ad goes through openVipActivity with the
 * whole list converted by AdNavigation.toAdList, then records a section click for "Freebies".
 */
package com.drarotor.au.app.homepage.ui.views

import model.HomeAd
import navigation.AdNavigation
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import kotlin.Unit
import kotlin.jvm.functions.Function3

/**
 * Freebies section item composable.
 */
internal class FreebiesSectionItem(
    private val list: SnapshotStateList<HomeAd>,
    private val model: HomePageViewModel,
    private val context: Context,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    /**
     * The third argument is used as Compose's changed-flag word, not as a position, and is
     * forwarded unchanged.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, index: Int) {
        renderFreebies(scope, composer, index)
    }

    /**
     * Navigation runs before tracking, so the click is recorded only after openVipActivity
     * returns; if that call throws, no click is tracked.
     */
    private fun openFreebieAd(
        context: Context,
        model: HomePageViewModel,
        list: SnapshotStateList<HomeAd>,
        adId: String,
        categoryId: String,
        isFeatured: Boolean,
    ) {
        openVipActivity(context, model, adId, categoryId, isFeatured, AdNavigation.toAdList(list))
        model.trackSectionAdClick("Freebies")
    }

    private fun renderFreebies(
        item: LazyItemScope,
        composer: Composer,
        i: Int,
    ) {
        // With bit 0 clear, bit 4 set and a composer that allows skipping, nothing is re-emitted.
        // For i = 16, 16 and 17 gives 16, so the group is skipped; for i = 17 it gives 17 and the
        // body runs. Returning before traceEventStart keeps start and end events paired.
        if ((i and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(1120264353, i, -1, "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:376)")
        }
        composer.startReplaceGroup(-1746271574)
        // The non-short-circuit or runs all three checks on every pass, each against its own
        // stored slot; changedInstance compares by identity, while changed(list) compares by
        // equality.
        val invalid = composer.changedInstance(context) or composer.changedInstance(model) or composer.changed(list)
        // Reuse the remembered callback unless its captured values changed.
        var onOpenAd = composer.rememberedValue()
        // Composer.Empty marks a slot that was never filled, so the first composition always
        // builds the lambda.
        if (invalid || onOpenAd === Composer.Empty) {
            onOpenAd = { adId: String, categoryId: String, isFeatured: Boolean ->
                openFreebieAd(
                    context = context,
                    adId = adId,
                    categoryId = categoryId,
                    isFeatured = isFeatured,
                    model = model,
                    list = list,
                )
            }
            composer.updateRememberedValue(onOpenAd)
        }
        composer.endReplaceGroup()
        // The cast restores the function type that was lost when the lambda was stored as Any?.
        SearchResultsSection(list, "Freebies", model, onOpenAd as (String, String, Boolean) -> Unit, composer, 48)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
