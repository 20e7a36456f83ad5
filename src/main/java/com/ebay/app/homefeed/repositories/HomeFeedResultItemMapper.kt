/*
 * Maps a page of ads into home feed items and lets insertion definitions replace or expand an item
 * at a running position. map first waits on the AFS dependency and passes its Boolean result to
 * the NotifyingDefinition, if the list holds one. It then pairs each ad with an index that
 * continues from matchedCount. Each pair goes to the first definition that accepts the index and
 * hit count; that definition's toItems output stands in for the item, and otherwise the item
 * passes through alone. matchedCount and definitionHits persist across calls, so pages must be
 * mapped in order on one instance.
 */
package com.ebay.app.homefeed.repositories

import android.content.Context
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.homefeed.models.HomeFeedItem2
import com.ebay.app.homefeed.models.HomeFeedItemPosition
import com.ebay.core.repositories.RepositoryPager
import definitions.ContextDefinition
import definitions.FixedDefinition
import definitions.InsertionDefinition
import definitions.ItemDefinition
import definitions.NotifyingDefinition
import definitions.PagedAdDefinition
import io.reactivex.Observable
import io.reactivex.Single
import reactive.ObservableCombiner

class HomeFeedResultItemMapper(
        context: Context,
        private val afsNativeDependency: AfsNativeDependency,
        private val definitions : List<InsertionDefinition> = listOf(
                ItemDefinition(),
                FixedDefinition(),
                PagedAdDefinition(),
                ContextDefinition(context),
                NotifyingDefinition(context)
        )
) : RepositoryPager.ResultMapper<List<Ad>, List<HomeFeedItem2>> {

    /**
     * Position of the next page's first ad, carried across pages.
     */
    private var matchedCount = 0
    /**
     * Counts only matches on definitions whose isCounted is set; passed to matches and toItems so
     * a definition can depend on how many counted insertions came before.
     */
    private var definitionHits = 0

    // Pairs the items with the AFS dependency result, passes that result on, then emits the items one by one
    private fun blockAwaitMappingDependencies(items: List<Ad>): Observable<Ad> {
        val resultObservable = Observable.just(items)
        return ObservableCombiner.combine(resultObservable, afsNativeDependency.scheduler())
                .doOnNext { notifyResult(it.second) }
                .map { it.first }
                .flatMapIterable { it }
    }

    private fun countDefinition(definition: InsertionDefinition) {
        if (definition.isCounted)
            definitionHits++
    }

    private fun findDefinitionResults(currentItem: HomeFeedItem2, itemCount: Int): List<HomeFeedItem2>? {
        // find keeps list order, so when several definitions match the same index the earliest in
        // the list wins.
        return definitions.find { it.matches(itemCount, definitionHits) }?.let { matchingDef ->
            countDefinition(matchingDef)
            matchingDef.toItems(currentItem, itemCount, definitionHits)
        }
    }

    private fun toItemObservable(currentItem: HomeFeedItem2, itemCount: Int): Observable<HomeFeedItem2> {
        val itemSearchResults = findDefinitionResults(currentItem, itemCount)
        // A null result means no definition matched, so the positioned item is emitted unchanged.
        val singleItemResult = itemSearchResults ?: listOf(currentItem)
        return Observable.fromIterable(singleItemResult)
    }

    private fun notifyResult(result: Boolean) {
        // Only the first NotifyingDefinition receives the result, and nothing happens if the list
        // has none.
        val notifying = definitions.find { it is NotifyingDefinition }
        (notifying as? NotifyingDefinition)?.onResult(result)
    }

    override fun map(items: List<Ad>) : Single<List<HomeFeedItem2>> {

        val newItems = blockAwaitMappingDependencies(items)
        // Example: after a first page of 20 ads matchedCount is 20, so a second page of 10 ads
        // gets indices 20 to 29.
        val positionIndex = Observable.range(matchedCount, items.size)
        // matchedCount is advanced only when the stream completes, so if it errors or is never
        // subscribed the next page reuses the same indices.
        return ObservableCombiner.combine(newItems, positionIndex)
                .flatMap { (ad, index) -> toItemObservable(HomeFeedItemPosition(ad, index), index) }
                .doOnComplete{ matchedCount += items.size }
                .toList()
    }
}
