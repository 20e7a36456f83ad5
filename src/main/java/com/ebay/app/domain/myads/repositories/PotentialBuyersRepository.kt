package com.ebay.app.domain.myads.repositories

import app.buyerlist.ui.PotentialBuyerData
import app.buyerlist.ui.toPotentialBuyer
import app.myads.potentialbuyers.PotentialBuyers
import app.result.Resource
import app.result.toNetworkError
import com.ebay.app.common.utils.ExpiringCache
import com.ebay.app.domain.myads.api.potentialbuyers.PotentialBuyerService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class PotentialBuyersRepository(private val potentialBuyerService: PotentialBuyerService) {

    private val cache = ExpiringCache.create<String, PotentialBuyers>()

    fun getPotentialBuyerList(adId: String, userId: String): Flow<Resource<List<PotentialBuyerData>>> {
        val cacheKey = "$userId;$adId"
        val cached = cache[cacheKey]
        // A cache hit skips the service. On a miss the call runs only when the flow is collected.
        val stream = if (cached != null) flowOf(cached) else flow { emit(potentialBuyerService.getPotentialBuyerList(userId, adId)) }

        // The catch sits after map, so failures from both the service call and the mapping become
        // a network error result.
        return stream
            .map { response ->
                cache.put(cacheKey, response)

                // The "Someone else" entry is always appended last, so a successful list is never
                // empty. Buyers that toPotentialBuyer maps to null are dropped.
                val potentialBuyers = response.potentialBuyersList
                    ?.mapNotNull { r -> r.toPotentialBuyer() }
                    .orEmpty()
                    .plus(
                        PotentialBuyerData(
                            "Someone else",
                            null,
                            null,
                            false,
                            null,
                            null,
                            "",
                            null
                        )
                    )

                Resource.Success(potentialBuyers) as Resource<List<PotentialBuyerData>>
            }
            .catch { e -> emit(e.toNetworkError()) }
    }

    /**
     * Calls getPotentialBuyerList and checks if the size of the list is greater than 1. To
     * be more specific, when the list is OK and has more than 1 user in it (the generic "Someone
     * else" does NOT count) -> it returns true. Any other case -> false
     */
    fun hasPotentialBuyers(userId: String, adId: String): Flow<Boolean> {
        // getPotentialBuyerList takes adId first, unlike this method.
        return getPotentialBuyerList(adId, userId)
            .map { result ->
                result is Resource.Success && (result.data?.size ?: 0) > 1
            }
    }
}
