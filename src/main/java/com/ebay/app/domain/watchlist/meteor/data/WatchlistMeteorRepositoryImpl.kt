package com.ebay.app.domain.watchlist.meteor.data

import app.watchlist.model.WatchlistData
import app.watchlist.model.WatchlistService2
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implementation of [WatchlistService] backed by the Meteor v2 API.
 *
 * The HTTP calls run on [ioDispatcher]. The raw [WatchlistApiResponse] is mapped to
 * [WatchlistData] via [WatchlistResponseMapper] before the [Result] is returned.
 */
class WatchlistMeteorRepositoryImpl(
    private val apiService: WatchlistApiService,
    private val capiService: WatchlistCapiService,
    private val mapper: WatchlistResponseMapper,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : WatchlistService2 {

    /**
     * Fetches the user's active and sold watchlist from the Meteor v2 API,
     * maps the raw response to [WatchlistData] via [WatchlistResponseMapper],
     * and returns [Result.success] or [Result.failure].
     *
     * HTTP error codes → [HttpException] via [Result.failure].
     * An empty body → [IllegalStateException] via [Result.failure].
     * Other failures → the exception via [Result.failure].
     */
    override suspend fun fetchWatchlist(): Result<WatchlistData> =
        withContext(ioDispatcher) {
            // Exceptions from the call and from mapping are turned into failures below; only
            // cancellation escapes.
            try {
                val response = apiService.getWatchlist()
                if (response.isSuccessful) {
                    val body = response.body()
                    // Retrofit gives a null body on a successful response without content, such as
                    // 204; that is reported as a failure, not mapped.
                    if (body != null) {
                        Result.success(mapper.mapResponse(body))
                    } else {
                        Result.failure(IllegalStateException("Empty response body"))
                    }
                } else {
                    // Any non-2xx status ends here, carrying the status code and message.
                    Result.failure(HttpException(response))
                }
            } catch (e: CancellationException) {
                throw e // propagate cooperative cancellation without wrapping
            } catch (e: IOException) {
                Result.failure(e)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * Removes the ad from the user's watchlist via the CAPI endpoint.
     *
     * A blank username or a non-positive adId is returned as an
     * [IllegalArgumentException] failure without calling the endpoint.
     * HTTP error codes → [HttpException] via [Result.failure]; any 2xx is success.
     */
    override suspend fun removeFromWatchlist(username: String, adId: Long): Result<Unit> =
        withContext(ioDispatcher) {
            try {
                // Reject blank / non-positive values before they reach the request path.
                if (username.isBlank()) {
                    // return@withContext leaves the block early, so the endpoint is never called
                    // for invalid input.
                    return@withContext Result.failure(
                        IllegalArgumentException("Username must not be blank")
                    )
                }
                // Zero is rejected as well as negatives.
                if (adId <= 0L) {
                    return@withContext Result.failure(
                        IllegalArgumentException("Ad ID must be positive")
                    )
                }
                // The id goes into the path as its decimal text, e.g. 42L becomes "42".
                val deleteResponse = capiService.removeFromWatchlist(username, adId.toString())
                if (deleteResponse.isSuccessful) {
                    Result.success(Unit)
                } else {
                    Result.failure(HttpException(deleteResponse))
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation is not turned into a failure by the catch-all below.
                throw e
            } catch (e: IOException) {
                Result.failure(e)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
}
