/*
 * Wraps the home page search service and turns its network models into AdItem lists and a
 * SearchResult. The service is built lazily through the API factory on first use. Each fetch
 * catches every exception and turns failures into empty results rather than throwing.
 */
package com.drarotor.au.app.homepage.api

import app.api.result.ApiServiceFactory
import app.listings.model.AdItem
import app.listings.model.Listings
import app.listings.model.RecentSearch
import app.listings.model.RecentSearchParameters
import app.listings.model.RecentSearches
import app.listings.model.RawPapiSearchAd
import app.listings.model.SearchResult

class SearchAdsRepository(apiClient: ApiServiceFactory) {

    /**
     * Deferred so that constructing the repository does not create the service until a fetch runs.
     */
    private val serviceLazy = lazy { createService(apiClient) }

    private val service: HomePageSearchAdsService
        get() = serviceLazy.value

    /**
     * Returns an empty list on HTTP failure or exception, but null when a successful response has
     * no body.
     */
    suspend fun fetchRecentSearches(userId: String): List<RecentSearches>? {
        try {
            val response = service.recentSearches(userId)
            return if (response.isSuccessful) {
                response.body()?.let { mapRecentSearches(it) }
            } else {
                listOf()
            }
        } catch (e: Exception) {
            return listOf()
        }
    }

    /**
     * Follows the same result rules as fetchRecentSearches: empty on failure, null for a
     * successful response with no body.
     */
    suspend fun fetchRecentViews(ids: String): List<AdItem>? {
        try {
            val response = service.recentViews(ids)
            return if (response.isSuccessful) {
                response.body()?.let { mapRecentViews(it) }
            } else {
                listOf()
            }
        } catch (e: Exception) {
            return listOf()
        }
    }

    suspend fun fetchSearchAds(
        queryParams: Map<String, String>,
        pageIndex: Int,
        variants: Array<String> = arrayOf()
    ): SearchResult {
        return try {
            // Top ads are always requested and the page size is fixed at 20, whatever the caller
            // passes.
            val response = service.searchAds(
                queryParams,
                true,
                pageIndex,
                20,
                variants
            )
            if (response.isSuccessful) {
                // A missing body gives an empty keyword and an empty ads list.
                SearchResult(
                    response.body()?.adSearchOptions?.keyword ?: "",
                    response.body()?.adSearchOptions?.categoryId.toString(),
                    response.body()?.searchAds?.let { mapSearchListings(it) } ?: arrayListOf(),
                )
            } else {
                // Failure or exception gives a result with only an empty ads list, and the other
                // fields take SearchResult's defaults.
                SearchResult(adsList = arrayListOf())
            }
        } catch (e: Exception) {
            SearchResult(adsList = arrayListOf())
        }
    }

    /**
     * Null input gives null. Each search's parameters are copied field by field, and its listings
     * go through mapRecentViews.
     */
    fun mapRecentSearches(items: List<RecentSearch>?): List<RecentSearches>? {
        return items?.map {
            RecentSearches(
                it.parameters?.let { param ->
                    RecentSearchParameters(
                        param.keyword,
                        param.categoryId,
                        param.locationId
                    )
                },
                mapRecentViews(it.listings)
            )
        }
    }

    private fun mapRecentViews(items: List<Listings>?): List<AdItem>? {
        return items?.map {
            AdItem(
                id = "${it.id}",
                userId = "",
                title = it.title,
                pictureUrl = it.getFirstImage(),
                price = AdItem.Price(it.price?.toDouble(), it.adPriceType),
                category = it.categoryId.toString(),
                location = it.locationId.toString()
            )
        }
    }

    private fun mapSearchListings(items: List<RawPapiSearchAd>): List<AdItem> {
        return items.map {
            AdItem(
                id = it.id,
                userId = "",
                title = it.title,
                pictureUrl = it.pictures?.get(0)?.get(2)?.pictureUrl,
                price = AdItem.Price(it.price?.amount, it.price?.priceType),
                category = it.categoryId.toString(),
                location = it.locationId.toString()
            )
        }.toList()
    }

    companion object {
        const val defaultLimit = 8
        /**
         * Builds the service through the factory's createPapiService.
         */
        private fun createService(apiClient: ApiServiceFactory): HomePageSearchAdsService {
            return apiClient.createPapiService(HomePageSearchAdsService::class.java)
        }
    }

}
