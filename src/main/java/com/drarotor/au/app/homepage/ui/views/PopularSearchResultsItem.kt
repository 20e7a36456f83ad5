/*
 * Renders the results list for the first popular search. It builds a section title from that
 * search's term and passes the fixed list, the view model and an ad-open callback to
 * SearchResultsSection. The callback is kept in the remembered slot and rebuilt when the context,
 * view model or list instance changes. An ad click calls openVipActivity with the list converted
 * by AdNavigation.toAdList. It then tracks a popular-search ad click, using the first popular
 * search's term as read at that moment.
 */
package com.drarotor.au.app.homepage.ui.views

import model.HomeAd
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
 * Popular search results item composable.
 */
internal class PopularSearchResultsItem(
    private val list: List<HomeAd>,
    private val model: HomePageViewModel,
    private val context: Context,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, index: Int) {
        renderPopularSearchResults(scope, composer, index)
    }

    /**
     * The tracked term is read from state at click time rather than taken from the title built
     * during composition.
     */
    private fun openPopSearchAd(
        context: Context,
        model: HomePageViewModel,
        list: List<HomeAd>,
        adId: String,
        categoryId: String,
        isFeatured: Boolean,
    ) {
        openVipActivity(context, model, adId, categoryId, isFeatured, AdNavigation.toAdList(list))
        // Tracking follows navigation, so an exception from openVipActivity means no ad click is
        // recorded.
        model.trackPopularSearchAdClick(model.firstPopularSearch.value.term)
    }

    private fun renderPopularSearchResults(
        item: LazyItemScope,
        composer: Composer,
        i: Int,
    ) {
        // Flag words with bit 4 set and bit 0 clear, such as 16, skip the group when the composer
        // allows it; 17 does not.
        if ((i and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(194060513, i, -1, "com.drarotor.au.app.homepage.ui.views.HomePageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomePageScreen.kt:434)")
        }
        // A term of "bikes" gives "PopSearch PopSearchTerm: bikes". Reading .value makes this item
        // recompose when the first popular search changes.
        val sectionTitle = "PopSearch PopSearchTerm: " + model.firstPopularSearch.value.term
        composer.startReplaceGroup(-1746271574)
        // The list is compared by identity, so a new list instance with equal contents still
        // rebuilds the callback.
        val invalid = composer.changedInstance(context) or composer.changedInstance(model) or composer.changedInstance(list)
        // Reuse the remembered callback unless its captured values changed.
        var onOpenAd = composer.rememberedValue()
        if (invalid || onOpenAd === Composer.Empty) {
            onOpenAd = { adId: String, categoryId: String, isFeatured: Boolean ->
                openPopSearchAd(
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
        // The section gets the constructor's list, the same one the callback converts, so the ads
        // shown and the list handed to navigation match.
        SearchResultsSection(list, sectionTitle, model, onOpenAd as (String, String, Boolean) -> Unit, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
