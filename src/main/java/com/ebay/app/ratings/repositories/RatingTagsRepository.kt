/*
 * Caches the complete list of rating tags, which the API returns in one call, under a single fixed
 * Store key. Entries expire 30 minutes after they are written, so later calls reuse the cached
 * list until then. When ratings are disabled, getAllTags returns a one-element list holding the
 * default tag and makes no network call. One shared instance is created lazily.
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
import ratings.LannoNia

/**
 * Repository to cache all available ratings tags.
 */
class RatingTagsRepository(
    private val apiProxy: ApiProxyInterface = ApiProxy.getInstance(),
    private val ratingsConfig: RatingsConfig = DefaultAppConfig.DEFAULT_INSTANCE_HOLDER.getInstance().getRatingsConfig()
) {
    private val cacheSize = 100L
    private val expireMinutes = 30L
    /**
     * Only this one key is ever used, so the size limit of 100 has no effect here.
     */
    private val cacheKey = 10000L

    private val cache: Store<List<LannoNia>, Long>

    init {
        cache = StoreBuilder.key<Long, List<LannoNia>>().fetcher { fetchAllTags(it) }
            .memoryPolicy(buildCacheSpec())
            .open()
    }

    private fun buildCacheSpec() = MemoryPolicy.builder()
        .setMemorySize(cacheSize)
        .setExpireAfterWrite(expireMinutes)
        .setExpireAfterTimeUnit(TimeUnit.MINUTES)
        .build()

    /**
     * The key is ignored; each fetch gets all tags.
     */
    private fun fetchAllTags(tagsCacheKey: Long) =
        apiProxy.getAllAvailableTags()

    /**
     * Returns the cached rating tags, it avoids calling the backend for a bit
     */
    fun getAllTags(): Single<List<LannoNia>> = if (ratingsConfig.isEnabled()) {
        // A cache hit returns the stored list; a miss or expiry triggers one API call.
        cache[cacheKey]
    } else {
        Single.just(listOf(LannoNia.createDefault()))
    }

    companion object {
        private val instanceLazy = lazy { RatingTagsRepository() }

        fun getInstance(): RatingTagsRepository = instanceLazy.value
    }
}
