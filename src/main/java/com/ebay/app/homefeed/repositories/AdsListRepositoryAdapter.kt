/*
 * Adapts the home feed pager to the SearchAdsRepository2 contract, starting from empty search
 * parameters. getAds starts loading the next page on the IO scheduler and ignores both of its
 * flags. getCachedAds blocks until the pager's loadAllPages result is ready. The pager is built
 * from the shared repository and parameter-pager singletons.
 */
package com.ebay.app.homefeed.repositories

import com.ebay.app.common.extensions.subscribeOnIo
import com.ebay.app.common.extensions.subscribeSafely
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.repositories.SearchAdsRepository2
import com.ebay.core.repositories.RepositoryPager
import com.ebay.core.repositories.ResultMapper
import io.reactivex.disposables.CompositeDisposable

class AdsListRepositoryAdapter : SearchAdsRepository2(SearchParametersFactory.getInstance().emptySearchParameters) {
    /**
     * The repository and parameter pager come from singletons, so their state is shared with every
     * other user of those singletons.
     */
    private val adsPager: RepositoryPager<HomeFeedPageRequest, List<Ad>, List<Ad>> = createPager()

    private val disposables = CompositeDisposable()

    private fun createPager(): RepositoryPager<HomeFeedPageRequest, List<Ad>, List<Ad>> {
        val repository: HomeFeedRepository = HomeFeedRepository.getInstance()
        val pageParamsPager = HomeFeedRepositoryParameterPager.getInstance()
        val responseMapper = HomeFeedResponseMapper()
        val resultMapper = ResultMapper<List<Ad>>()
        return RepositoryPager(repository, pageParamsPager, responseMapper, resultMapper)
    }

    /**
     * This always reports that more ads can be loaded, so paging is never stopped from this side.
     */
    override fun canLoadMore(): Boolean = true

    override fun getCurrentSize(): Int = cachedAds.size

    override fun contains(ad: Ad): Boolean = cachedAds.contains(ad)

    override fun destroy() {
        super.destroy()
        // clear() cancels page loads that are still pending but leaves the container usable
        // afterwards.
        disposables.clear()
    }

    override fun getAds(forceRefresh: Boolean, nextPage: Boolean) {
        disposables.add(
            adsPager.loadNextPage()
                .subscribeOnIo()
                .subscribeSafely { }
        )
    }

    override fun getCachedAds(): List<Ad> {
        // blockingGet blocks the calling thread until loadAllPages emits, and it rethrows any
        // error that loadAllPages produces.
        return adsPager.loadAllPages().blockingGet()
    }
}
