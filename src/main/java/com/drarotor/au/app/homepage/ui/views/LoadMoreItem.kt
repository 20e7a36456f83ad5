/*
 * Renders the load-more item. It reads whether the button should show and whether loading is under
 * way from the view model's state, then passes both to LoadMoreButton with the string
 * "loadMoreButton". Last, it makes a further call built on Modifier and 62f. The click callback is
 * remembered across passes and rebuilt only when the view model instance changes. A click marks
 * load more as clicked on the model, then tracks a ClickLoadMore event for RecommendedListings.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.Z0_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import kotlin.Unit
import kotlin.jvm.functions.Function3
import n0.h_2

/**
 * Load more item composable.
 */
internal class LoadMoreItem(
    private val model: HomePageViewModel,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, index: Int) {
        renderLoadMore(scope, composer, index)
    }

    /**
     * The flag is set before tracking, so the model already holds it even if the tracking call
     * fails.
     */
    private fun onLoadMoreClick(model: HomePageViewModel) {
        model.updateLoadMoreClicked(true)
        model.trackEvent("ClickLoadMore", "RecommendedListings")
    }

    private fun renderLoadMore(
        item: LazyItemScope,
        composer: Composer,
        i: Int,
    ) {
        // The flag-word skip check returns before any trace or slot work.
        if ((i and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-2034234502, i, -1, "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:395)")
        }
        // Both values are read from state here, so a change in either recomposes this item and the
        // button receives the new pair.
        val isLoadMoreVisible = model.showLoadMore.value
        val isProgressBar = model.isLoadingMore.value
        composer.startReplaceGroup(5004770)
        // Only the model is checked because it is the lambda's sole capture.
        val invalid = composer.changedInstance(model)
        // Reuse the remembered callback unless the view model changed.
        var onClick = composer.rememberedValue()
        if (invalid || onClick === Composer.Empty) {
            onClick = { onLoadMoreClick(model) }
            composer.updateRememberedValue(onClick)
        }
        composer.endReplaceGroup()
        LoadMoreButton(isLoadMoreVisible, isProgressBar, "loadMoreButton", onClick as () -> Unit, composer, 384)
        // This call runs after the button on every pass that is not skipped, whatever the value of
        // isLoadMoreVisible.
        Z0_2.a(SizeKt.i(Modifier, h_2.j(62f)), composer, 6)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
