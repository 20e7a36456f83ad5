/*
 * Adapts paged home feed loading to the SearchAdRepository contract. A Pager joins the shared
 * HomeFeedRepository, the shared parameter provider, a flattening merger and a PageCache. Every
 * getAds call asks that pager for its next page, whatever the arguments are. Ads are read back
 * from the pager's cache.
 */
package app.homefeed

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.search.models.SearchParametersFactory
import io.reactivex.disposables.CompositeDisposable
import paging.PageCache
import paging.Pager
import app.rx.subscribeIo
import app.rx.subscribeOnNext
import app.search.repository.SearchAdRepository

/**
 * AdsSource for Home Feed.
 */
class HomeFeedAdsSource :
    SearchAdRepository(SearchParametersFactory.getInstance().getEmptySearchParameters()) {

    private val disposables = CompositeDisposable()
    private val adsPager = createPager()

    private fun createPager(): Pager<HomeFeedRepositoryParameter, List<Ad>, List<Ad>> {
        return Pager(
            HomeFeedRepository.getInstance(),
            HomeFeedParameterProvider.getInstance(),
            PageFlattener(),
            PageCache()
        )
    }

    override fun getAds(forceRefresh: Boolean, nextPage: Boolean) {
        disposables.add(
            adsPager.loadNextPage().subscribeIo().subscribeOnNext {
            }
        )
    }

    override fun destroy() {
        super.destroy()
        // Disposing after super.destroy cancels page loads still running, and any subscription
        // added later is disposed at once.
        disposables.dispose()
    }

    override fun canLoadMore(): Boolean = true

    override fun getCurrentSize(): Int = getCachedAds().size

    override fun contains(ad: Ad): Boolean = getCachedAds().contains(ad)

    override fun getCachedAds(): List<Ad> {
        // Blocks the calling thread until the pager emits its cached items; getCurrentSize and
        // contains both wait here too.
        return adsPager.cachedItems().blockingGet()
    }
}
