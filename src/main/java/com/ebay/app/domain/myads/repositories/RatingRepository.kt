/*
 * Loads the rating tag questions from RatingsService and turns them into TagData, and submits
 * buyer ratings. The raw list is kept in an expiring cache. Both methods return cold flows. Each
 * flow emits Resource.Success, or a network error from toNetworkError when anything upstream
 * throws.
 */
package com.ebay.app.domain.myads.repositories

import app.rating2.BuyerRating
import app.rating2.toDomainRating
import com.ebay.app.common.utils.ExpiringCache
import com.ebay.app.domain.myads.api.rating.RatingsService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import app.rating.RatingItem
import app.lannonia.TagData
import app.result.Resource
import app.result.toNetworkError

class RatingRepository(private val ratingsService: RatingsService) {
    private val cache: ExpiringCache<String, List<RatingItem>> = ExpiringCache.create()
    /**
     * There is one constant key, so the cache holds at most one list.
     */
    private val cacheKey = "defaultKey"

    fun getRatingsTags(): Flow<Resource<List<TagData>>> {
        // Reuse the cached tags if present, otherwise fetch them
        val ratings = cache.get(cacheKey)?.let { flowOf(it) } ?: flow {
            val response = ratingsService.getAllAvailableTags()
            emit(response)
        }

        // The put runs only after the list is obtained, and it also runs when the list came from
        // the cache.
        return ratings.map { response ->
            cache.put(cacheKey, response)

            val lannoNiaList = response.mapNotNull { ratingItem ->
                val question = ratingItem.displayName
                val ratingTypes = ratingItem.ratingTypes

                if (question != null && ratingTypes != null) {
                    // Nulls are dropped and duplicates collapse; for example [A, null, A] becomes
                    // {A}. An item whose set is empty is skipped.
                    val uniqueRatingTypes = ratingTypes.filterNotNull().toSet()
                    if (uniqueRatingTypes.isNotEmpty()) {
                        // A missing id becomes an empty string, not a skipped item.
                        TagData(question, ratingItem.id ?: "", uniqueRatingTypes)
                    } else null
                } else null
            }

            Resource.Success(lannoNiaList) as Resource<List<TagData>>
        }.catch { error ->
            emit(error.toNetworkError())
        }
    }

    fun submit(sellerId: String, conversationId: String, rating: BuyerRating): Flow<Resource<Unit>> {
        return flow {
            // If this throws, Success is never emitted and catch sends the error instead.
            ratingsService.submitRating(sellerId, conversationId, rating.toDomainRating())
            emit(Resource.Success(Unit) as Resource<Unit>)
        }.catch { error ->
            emit(error.toNetworkError())
        }
    }
}
