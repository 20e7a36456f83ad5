/*
 * Holds the set of ad ids fetched for the logged-in user and emits it on a BehaviorSubject, so new
 * subscribers get the latest set at once. refresh either re-emits the cache or starts a single
 * fetch guarded by the loading flag, which applyAdSet and handleError reset. Logout clears the
 * cache and emits an empty set.
 */
package com.ebay.app.myAds.repositories

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.data.ApiProxy
import com.ebay.app.common.data.ApiProxyInterface
import io.reactivex.subjects.BehaviorSubject
import user.UserManager

/**
 * The enabled flag is read once at construction, and when it is false refresh does nothing.
 */
class BayTreeRepository internal constructor(
    private val apiProxy: ApiProxyInterface = ApiProxy.getInstance(),
    private val userManager: UserManager = UserManager.getInstance(),
    private val enabled: Boolean = DefaultAppConfig.getInstance().isBayTreeEnabled(),
    val adSetSubject: BehaviorSubject<Set<String>> = BehaviorSubject.create()
) : UserManager.LoginListener {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so only one shared instance is built.
         */
        private val instance: BayTreeRepository by lazy {
            BayTreeRepository()
        }

        @JvmStatic
        fun getInstance() = instance
    }

    private var adSet: Set<String> = emptySet()
    private var loading = false
    private var loaded = false

    override fun onUserLoggedOut(first: Boolean) {
        clear()
    }

    override fun onUserLoggedIn(first: Boolean) {
    }

    fun clear() {
        loaded = false
        adSet = emptySet()
        adSetSubject.onNext(emptySet())
    }

    // Re-publishes the cached ad ids once loaded, unless a reload is forced.
    fun refresh(forceRefresh: Boolean) {
        if (enabled) {
            // For example, after a fetch refresh(false) re-emits the cached set with no request,
            // while refresh(true) fetches again unless a fetch is already in flight.
            if (loaded && !forceRefresh) {
                publishAdSet()
            } else if (!loading && userManager.isUserLoggedIn()) {
                loading = true
                apiProxy.getBayTreeAdIds(userManager.loggedInUserId)
                    .doOnError { handleError(it) }
                    .subscribe({ applyAdSet(it) }, { })
            }
        }
    }

    fun containsAdId(adId: String): Boolean {
        return adSet.contains(adId)
    }

    private fun handleError(throwable: Throwable) {
        loading = false
        loaded = false
    }

    private fun applyAdSet(adIds: Set<String>) {
        adSet = adIds
        loading = false
        loaded = true
        publishAdSet()
    }

    private fun publishAdSet() {
        adSetSubject.onNext(adSet)
    }
}
