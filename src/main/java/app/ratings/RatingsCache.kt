/*
 * Serves per-user rating summaries as RxJava Singles, fetched through the API proxy and held in an
 * in-memory Store of at most 100 entries that expire 30 minutes after being written. The user id
 * string is parsed to a Long key. The AU ratings flag then decides whether the Store is consulted
 * or an empty summary is returned. The companion object exposes a lazily created shared instance.
 */
package app.ratings

import app.api.proxy.ApiProxyImpl
import app.config4.AppConfig
import app.config4.AuRatingsFlag
import app.ratings.model.RatingSummary
import com.ebay.app.common.data.ApiProxyInterface
import com.nytimes.android.external.store3.base.impl.MemoryPolicy
import com.nytimes.android.external.store3.base.impl.Store
import com.nytimes.android.external.store3.base.impl.StoreBuilder
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class RatingsCache(
    private val apiProxy: ApiProxyInterface = ApiProxyImpl.getInstance(),
    private val ratingsConfig: AuRatingsFlag = AppConfig.getInstance().emailProvider
) {

    private val maxSize = 100L
    private val expireMinutes = 30L

    // Rating summaries keyed by user id, fetched from the API and kept in memory.
    private val ratingsByUser: Store<RatingSummary, Long> =
        StoreBuilder.key<Long, RatingSummary>()
            .fetcher { apiProxy.getRatingSummary(it) }
            .memoryPolicy(memoryPolicy)
            .open()

    /**
     * This getter builds a new policy on each read. It is read while the Store is being opened,
     * and it uses maxSize and expireMinutes, which are initialised before the Store.
     */
    private val memoryPolicy: MemoryPolicy
        get() = MemoryPolicy.builder()
            .setMemorySize(maxSize)
            .setExpireAfterWrite(expireMinutes)
            .setExpireAfterTimeUnit(TimeUnit.MINUTES)
            .build()

    /**
     * A null or non-numeric id, such as "12a", fails the Single with IllegalArgumentException and
     * never reaches the Store or the flag check.
     */
    fun getRatingsForUser(userId: String?): Single<RatingSummary> {
        val userIdLong = userId?.toLongOrNull()
            ?: return Single.error(IllegalArgumentException("User id is not valid"))

        return if (ratingsConfig.isAuRatingsEnabled) {
            ratingsByUser[userIdLong] ?: Single.just(RatingSummary.empty())
        } else {
            Single.just(RatingSummary.empty())
        }
    }

    companion object CacheHolder {
        private val instanceLazy: Lazy<RatingsCache> = lazy { RatingsCache() }
        val instance: RatingsCache by instanceLazy
    }
}
