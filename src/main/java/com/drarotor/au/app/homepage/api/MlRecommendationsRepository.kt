/*
 * Pages ML recommendations from the server into an in-memory list and returns the whole
 * accumulated list as ad items on every call. Pagination state, a score and a cursor taken from
 * each response, is fed into the next request. Fetching stops once a page comes back short.
 */
package com.drarotor.au.app.homepage.api

import app.listings.model.AdItem
import app.listings.model.MlRecommendationsRawRequestBody
import app.listings.model.RecommendationListing
import app.listings.model.toAdListing
import logging.Logger

class MlRecommendationsRepository(private val mlRecommendationsService: MlRecommendationsService) {

    /**
     * Grows across calls and is never cleared here, so each return contains every page loaded so
     * far.
     */
    private val recommendations = ArrayList<RecommendationListing>()

    private var lastScore: Double? = null
    private var cursor: String? = null

    private var fetchCount = 0

    private val scoreStep = 1.0
    private val pageSize = 12
    /**
     * With pageSize 12 this is 240 / 12 = 20 fetches.
     */
    private val pageInterval = 240 / pageSize

    private val minPageSize = 10

    var hasMore = true
        private set

    suspend fun fetchRecommendations(
        loadMore: Boolean,
        lat: Double?,
        lng: Double?
    ): List<AdItem> {
        // Fetch only when more is requested or nothing is cached yet, and only while the last page
        // was full enough.
        if ((loadMore || recommendations.isEmpty()) && hasMore) {
            try {
                val response = mlRecommendationsService.getRecommendations(
                    MlRecommendationsRawRequestBody(
                        limit = pageSize,
                        lat = lat,
                        lng = lng,
                        recommendationSkipNumber = lastScore,
                        popularPaginationToken = cursor
                    )
                )
                response.body()?.also {
                    cursor = it.popularPaginationToken
                    lastScore = it.recommendationSkipNo
                    // Every pageInterval fetches, the score is moved forward by scoreStep
                    if (++fetchCount % pageInterval == 0) {
                        lastScore = it.recommendationSkipNo?.plus(scoreStep)
                    }
                    val result =
                        if (it.recommendedListings.isNotEmpty()) it.recommendedListings else it.popularListings
                    // A page of fewer than 10 listings, for example 7, turns off further fetching
                    // for this instance.
                    hasMore = result.size >= minPageSize
                    recommendations.addAll(result)
                }
            } catch (e: Exception) {
                Logger.e("Error fetching ml recommendations from server")
                e.printStackTrace()
            }
        }
        return recommendations.map { it.toAdListing() }
    }
}
