/*
 * Renders the header for the first popular search. It shows that search's term and location
 * through RecentSearchesHeader and supplies an arrow-click callback. The callback is remembered
 * across passes and rebuilt only when the context or view model instance changes. On click it
 * calls openSrpWithParameters with parameters built from the current search term and the first
 * popular search's location and term. It then tracks a popular-search click for that term.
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
 * Popular search item composable.
 */
internal class PopularSearchItem(
    private val model: HomePageViewModel,
    private val context: Context,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, index: Int) {
        renderPopularSearch(scope, composer, index)
    }

    /**
     * Reads searchTerm and firstPopularSearch when clicked, not when rendered, so the remembered
     * lambda always uses the values current at click time.
     */
    private fun onPopularSearchClick(
        context: Context,
        model: HomePageViewModel,
    ) {
        openSrpWithParameters(
            context,
            AdNavigation.searchParameters(
                model.searchTerm.value,
                model.firstPopularSearch.value.location,
                model.firstPopularSearch.value.term
            )
        )
        // The term is read again after navigation, so tracking reports whatever firstPopularSearch
        // holds at that moment.
        model.trackPopularSearchClick(model.firstPopularSearch.value.term)
    }

    private fun renderPopularSearch(
        item: LazyItemScope,
        composer: Composer,
        i: Int,
    ) {
        // Skips the whole group when the flag word shows bit 4 set and bit 0 clear and the
        // composer allows it.
        if ((i and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(1612482474, i, -1, "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:419)")
        }
        // Reading .value subscribes this item to firstPopularSearch, so the shown term and
        // location update when it changes.
        val trendingSearchTitle = model.firstPopularSearch.value.term
        val trendingSearchLocation = model.firstPopularSearch.value.location
        composer.startReplaceGroup(-1633490746)
        // Both captures are checked with the non-short-circuit or, so each check uses its slot on
        // every pass.
        val invalid = composer.changedInstance(context) or composer.changedInstance(model)
        // Reuse the remembered callback unless its captured values changed.
        var onArrowClick = composer.rememberedValue()
        if (invalid || onArrowClick === Composer.Empty) {
            onArrowClick = { onPopularSearchClick(context, model) }
            composer.updateRememberedValue(onArrowClick)
        }
        composer.endReplaceGroup()
        // Passes null as the third argument; the arrow callback is the only interaction wired
        // here.
        RecentSearchesHeader(trendingSearchTitle, trendingSearchLocation, null, onArrowClick as () -> Unit, composer, 0, 4)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
