/*
 * Fetches a user's badge rating by numeric user id and caches each result in memory. Each entry
 * lasts 30 minutes after it is written, with up to 100 users held. getRatings parses the string id
 * first: a null or non-numeric id yields an error Single. When ratings are disabled it returns a
 * default BadgeRating without a network call; otherwise it reads through the cache. One shared
 * instance is created lazily.
 */
package com.ebay.app.ratings.repositories

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.config.RatingsConfig
import com.ebay.app.common.data.ApiProxy
import com.ebay.app.common.data.ApiProxyInterface
import com.nytimes.android.external.store3.base.impl.MemoryPolicy
import com.nytimes.android.external.store3.base.impl.Store
import com.nytimes.android.external.store3.base.impl.StoreBuilder
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import ratings.BadgeRating

/**
 * Repository to get user's ratings.
 */
class RatingsRepository(
    private val apiProxy: ApiProxyInterface = ApiProxy.getInstance(),
    private val ratingsConfig: RatingsConfig = DefaultAppConfig.DEFAULT_INSTANCE_HOLDER.getInstance().getRatingsConfig()
) {
    private val cacheSize = 100L
    private val expireMinutes = 30L

    private val cache: Store<BadgeRating, Long>

    init {
        cache = StoreBuilder.key<Long, BadgeRating>().fetcher { fetchRatings(it) }
            .memoryPolicy(buildCacheSpec())
            .open()
    }

    private fun buildCacheSpec() = MemoryPolicy.builder()
        .setMemorySize(cacheSize)
        .setExpireAfterWrite(expireMinutes)
        .setExpireAfterTimeUnit(TimeUnit.MINUTES)
        .build()

    /**
     * The Store calls this only on a miss or after expiry, with the parsed Long id.
     */
    private fun fetchRatings(userId: Long) =
        apiProxy.getUserRatings(userId)

    /**
     * Returns a cached [BadgeRating], it avoids calling the backend for a bit
     */
    fun getRatings(userId: String?): Single<BadgeRating> =
        userId
            ?.toLongOrNull()
            ?.let { validId ->
                validId.let {
                    if (ratingsConfig.isEnabled()) {
                        it
                    } else {
                        null
                    }
                }
                    ?.let {
                        cache[it]
                    } ?: Single.just(
                    BadgeRating.createDefault()
                )
            }
            ?: Single.error(IllegalArgumentException("User id is not valid"))

    companion object {
        private val instanceLazy = lazy { RatingsRepository() }

        fun getInstance(): RatingsRepository = instanceLazy.value
    }
}
