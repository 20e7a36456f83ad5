/*
 * Loads rating tags through a one-entry in-memory cache and submits ratings, both as cold flows of
 * ApiResult. Tags come from the cache under a fixed key or from the service, are written back,
 * then converted to RatingTag values. Any exception in either flow is caught and emitted as an
 * error through fromThrowable.
 */
package com.ebay.app.domain.myads.api

import com.ebay.app.common.utils.Cache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import ratings.Rating
import ratings.toRatingRequest
import tags.RatingTag

class RatingRepository(private val ratingsService: RatingsService) {
    private val cache = Cache.create<String, List<LannoNiaDto>>()
    private val cacheKey = "defaultKey"

    // Serves the tags from the cache when present, otherwise fetches them from the service.
    fun getRatingsTags(): Flow<ApiResult<List<RatingTag>>> {
        // The cache is read when this method is called, not when the flow is collected.
        val cached = cache[cacheKey]
        val fetchTags = if (cached != null) {
            flowOf(cached)
        } else {
            flow {
                emit(ratingsService.getAllAvailableTags())
            }
        }

        // Each emission rewrites the cache, even when it came from the cache.
        return fetchTags.map<List<LannoNiaDto>, ApiResult<List<RatingTag>>> { tags ->
            cache.put(cacheKey, tags)
            ApiResult.Success(
                tags.mapNotNull { tag ->
                    val displayName = tag.displayText?.takeIf { it != null }
                    val tagIds = tag.tagIds?.takeIf { it != null }
                    if (displayName != null && tagIds != null) {
                        // Tags without any id are skipped.
                        val idSet = tagIds.filterNotNull().toSet()
                        // Example: tagIds [null, "a", "a"] becomes {"a"}, while [null] leaves an
                        // empty set and drops the tag.
                        if (idSet.isNotEmpty()) {
                            RatingTag(
                                displayText = displayName,
                                externalId = tag.externalId ?: "",
                                tagIds = idSet,
                            )
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                },
            )
        }.catch { emit(fromThrowable(it)) }
    }

    fun submit(sellerId: String, conversationId: String, rating: Rating): Flow<ApiResult<Unit>> {
        return flow<ApiResult<Unit>> {
            // The service returns nothing, so success only means the call did not throw.
            ratingsService.submitRating(sellerId, conversationId, toRatingRequest(rating))
            emit(ApiResult.Success(Unit))
        }.catch { emit(fromThrowable(it)) }
    }
}
