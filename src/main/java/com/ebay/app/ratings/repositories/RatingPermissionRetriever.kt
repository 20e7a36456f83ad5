/*
 * Looks up whether the logged-in user may rate a conversation, with the conversation id as the
 * cache key. An in-memory Store holds up to 100 answers, each for 30 minutes after it is written,
 * and calls the API only on a miss. getRatingPermission checks its input first: an empty
 * conversation id or user id yields an error, and disabled ratings yield a default permission
 * without any network call. One shared instance is created lazily.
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
import ratings.RatingPermission
import users.UserManager

class RatingPermissionRetriever(
    private val apiProxy: ApiProxyInterface = ApiProxy.getInstance(),
    private val userManager: UserManager = UserManager.getInstance(),
    private val ratingsConfig: RatingsConfig = DefaultAppConfig.DEFAULT_INSTANCE_HOLDER.getInstance().getRatingsConfig()
) {

    private val cacheSize = 100L
    private val expireMinutes = 30L

    private val cache: Store<RatingPermission, String>

    init {
        // The Store calls the fetcher only on a cache miss or after an entry expires.
        cache = StoreBuilder.key<String, RatingPermission>().fetcher { key -> fetchRatingPermission(key) }
            .memoryPolicy(buildCacheSpec())
            .open()
    }

    private fun buildCacheSpec(): MemoryPolicy = MemoryPolicy.builder()
        .setMemorySize(cacheSize)
        .setExpireAfterWrite(expireMinutes)
        .setExpireAfterTimeUnit(TimeUnit.MINUTES)
        .build()

    /**
     * The user id is read when the fetch happens, not when getRatingPermission was called.
     */
    private fun fetchRatingPermission(conversationId: String) =
        apiProxy.getRatingPermissionForConversation(userManager.loggedInUserId, conversationId)

    /**
     * Returns a cached [RatingPermission], it avoids calling the backend for a bit
     * Internally caches the result
     */
    fun getRatingPermission(conversationId: String?): Single<RatingPermission> =
        conversationId.takeIf { !it.isNullOrEmpty() }
            ?.takeIf { userManager.loggedInUserId.isNotEmpty() }
            ?.let { validId ->
                validId.let { id ->
                    if (ratingsConfig.isEnabled()) {
                        id
                    } else {
                        null
                    }
                }
                    ?.let { id ->
                        cache[id]
                    } ?: Single.just(
                    RatingPermission.createDefault()
                )
            }
            ?: Single.error(IllegalArgumentException("Conversation id or user id is not valid"))

    companion object {
        // Kotlin's default lazy is synchronized, so concurrent callers get the same instance.
        private val instanceLazy = lazy { RatingPermissionRetriever() }
        fun getInstance(): RatingPermissionRetriever = instanceLazy.value
    }
}
