/*
 * Fetches home feed pages through ApiProxy. It removes any ad whose id this instance has already
 * returned, then delivers the results on the Android main thread. It reports the largest possible
 * Long as its cache time to BaseRepository. As a login listener it re-initialises modules when the
 * user logs out. A lazily created shared instance is available through getInstance.
 */
package com.ebay.app.homefeed.repositories

import com.ebay.app.common.data.ApiProxy
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.core.repositories.BaseRepository
import io.reactivex.Single
import modules.ModuleInitializer
import io.reactivex.android.schedulers.AndroidSchedulers
import users.UserManager

class HomeFeedRepository(
    private val apiProxy: ApiProxyInterface = ApiProxy.getInstance(),
    private val moduleInitializer: ModuleInitializer = ModuleInitializer(),
    userManager: UserManager = UserManager.getInstance()
) : BaseRepository<HomeFeedPageRequest, List<Ad>>(), UserManager.LoginListener {
    // ids of ads already returned, used to drop duplicates
    private val seenAdIds: MutableSet<String> = mutableSetOf()

    init {
        // The listener is registered during construction, so the shared instance starts receiving
        // login events as soon as it is first created.
        userManager.addLoginListener(this)
    }

    override fun getCacheTimeMillis(): Long = Long.MAX_VALUE

    override fun onLoggingIn(isLoggingIn: Boolean) {}

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        // Modules are re-initialised only on logout; a login changes nothing here.
        if (!isLoggedIn) {
            moduleInitializer.initialize(AppContextHolder.getInstance())
        }
    }

    companion object {
        private val instance: HomeFeedRepository by lazy {
            HomeFeedRepository()
        }

        fun getInstance(): HomeFeedRepository {
            return instance
        }
    }

    /**
     * seenAdIds is never cleared in this class, so duplicates are dropped across every page and
     * every fetch for the whole lifetime of the instance. For example, if {a} has already been
     * seen and the input is [a, b, b], the result is [b] and seen becomes {a, b}.
     */
    private fun filterDuplicateAds(ads: List<Ad>): List<Ad> {
        val filteredAds = mutableListOf<Ad>()
        for (ad in ads) {
            if (!seenAdIds.contains(ad.id)) {
                seenAdIds.add(ad.id)
                filteredAds.add(ad)
            }
        }
        return filteredAds.toList()
    }

    override fun getFetcher(key: HomeFeedPageRequest): Single<List<Ad>> {
        return apiProxy.homePageFeedRx(
            key.params,
            key.page,
            key.pageSize
        ).map(::filterDuplicateAds).observeOn(AndroidSchedulers.mainThread())
    }
}
