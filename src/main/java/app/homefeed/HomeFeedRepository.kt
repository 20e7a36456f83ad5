/*
 * Fetches home feed ads page by page for the pager as one shared instance. It drops every ad whose
 * id came back in any earlier fetch, so a page can be shorter than its page size, or empty. It
 * also listens to login state and reruns app initialization whenever progress reports a logged-out
 * state.
 */
package app.homefeed

import app.api.proxy.ApiProxyImpl
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppInstance2
import io.reactivex.Single
import app.login.LoginManager
import paging.PagedRepository
import io.reactivex.schedulers.Schedulers
import app.navigation2.AppInitializer

/**
 * Repository to provide HomeFeed ads.
 */
class HomeFeedRepository(
    private val apiProxy: ApiProxyInterface = ApiProxyImpl.getInstance(),
    private val moduleInitializer: AppInitializer = AppInitializer(),
    userManager: LoginManager = LoginManager.getInstance()
) : PagedRepository<HomeFeedRepositoryParameter, List<Ad>>(), LoginManager.LoginStateListener {
    /**
     * Holds the ids of every ad returned so far; nothing in this class removes them.
     */
    private val seenAdIds = mutableSetOf<String>()

    companion object {
        private val lazyInstance = lazy { HomeFeedRepository() }

        fun getInstance(): HomeFeedRepository {
            return lazyInstance.value
        }
    }

    init {
        userManager.registerLoginStateListener(this)
    }

    override fun onLoginStateChanging(isLoggingIn: Boolean) {
    }

    override fun onLoginProgressChanged(isLoggedIn: Boolean) {
        // Only the logged-out report triggers initialization; a report that the user is logged in
        // does nothing.
        if (!isLoggedIn)
            moduleInitializer.initialize(AppInstance2.getInstance())
    }

    override fun fetch(key: HomeFeedRepositoryParameter): Single<List<Ad>> {
        return apiProxy.homePageFeedRx(key.map, key.page, key.pageSize)
            .map {
                it.filterUnseenAds()
            }
            .observeOn(Schedulers.io())
    }

    override fun cacheDuration(): Long = Long.MAX_VALUE

    private fun List<Ad>.filterUnseenAds(): List<Ad> {
        val finalList = mutableListOf<Ad>()
        for (nextAd in this) {
            // The set is updated while the loop runs, so duplicates within one page are dropped as
            // well: with seen {a} and a page [a, b, b], the result is [b].
            if (!seenAdIds.contains(nextAd.id)) {
                seenAdIds.add(nextAd.id)
                finalList.add(nextAd)
            }
        }
        return finalList.toList()
    }
}
