/*
 * Loads the home feed one page at a time. Each fetchAdsForNextPage call builds location
 * parameters, asks the API adapter for the current page, and maps a successful ad list to indexed
 * feed items. The page counter is the only state that moves between calls, so each call continues
 * from the page after the last Loaded one.
 */
package com.ebay.app.domain.homepagefeed.api.repositories

import errors.ErrorInfo
import location.HomePageLocationFetcher
import admodels.HomeFeedAdModel
import com.ebay.app.domain.homepagefeed.api.ApiResult
import com.ebay.app.domain.homepagefeed.api.HomePageFeedApiAdapter
import models.RawPapiHomeFeedAdList
import network.NetworkResult
import com.ebay.app.domain.homepagefeed.ui.models.HomeFeedItem
import com.ebay.app.domain.homepagefeed.ui.models.IndexedHomeFeedItem

class HomePageFeedRepository(
    private val homePageFeedApiAdapter: HomePageFeedApiAdapter,
    private val locationFetcher: HomePageLocationFetcher,
) {
    /**
     * Page index passed to the adapter. It advances by one after every Loaded response, whether
     * that response holds a success or an API error, and stays put otherwise.
     */
    private var pageIndex = FIRST_PAGE_INDEX
    private val itemKeys = mutableSetOf<String>()
    private var isLoading = false

    /**
     * Returns (items, null) on ApiSuccess, (null, error info) on ApiError, and (null, null) when
     * the adapter result is not Loaded.
     */
    suspend fun fetchAdsForNextPage(): Pair<List<HomeFeedItem>?, ErrorInfo?> {
        isLoading = true
        val params = buildRequest().parameters

        val apiResult = homePageFeedApiAdapter.fetchAds(params, pageIndex)

        isLoading = false

        return if (apiResult is ApiResult.Loaded) {
            val result = apiResult.result
            val errorResult = result as? NetworkResult.ApiError
            // Example: two Loaded calls fetch pages 0 and 1 and leave pageIndex at 2, even if page
            // 1 was an ApiError.
            pageIndex++
            Pair(mapToHomeFeedItems(extractAdList(result)), errorResult?.info)
        } else {
            Pair(null, null)
        }
    }

    /**
     * Only parameters is read from this request. The location id is the fetcher's location entry
     * at FIRST_LOCALITY_ID_INDEX.
     */
    private fun buildRequest() = PagedRequest(
        parameters = mapOf(PARAM_LOCATION_ID to locationFetcher.location[FIRST_LOCALITY_ID_INDEX]),
        startPage = FIRST_PAGE_INDEX,
        pageSize = PAGE_SIZE,
    )

    /**
     * Null for any result other than ApiSuccess. Otherwise the data is cast to
     * RawPapiHomeFeedAdList.
     */
    private fun extractAdList(result: NetworkResult) =
        (result as? NetworkResult.ApiSuccess)?.let { it.data as RawPapiHomeFeedAdList }

    /**
     * gridIndex is the position within this page only, so every page starts again at 0. A price
     * object is built even when the ad has no price, and then all three of its fields are null.
     */
    fun mapToHomeFeedItems(items: RawPapiHomeFeedAdList?): List<HomeFeedItem>? =
        items?.items?.mapIndexed { index, ad ->
            IndexedHomeFeedItem(
                model = HomeFeedAdModel(
                    id = ad.id,
                    title = ad.title,
                    details = ad.description,
                    locationInfo = ad.subtitle,
                    price = ad.price.let { price ->
                        HomeFeedAdModel.HomeFeedAdPrice(
                            priceSymbol = price?.currency,
                            priceAmount = price?.amount?.toInt(),
                            priceText = price?.display,
                        )
                    },
                ),
                gridIndex = index,
            )
        }

    companion object {
        private const val FIRST_PAGE_INDEX = 0
        private const val PAGE_SIZE = 20
        private const val FIRST_LOCALITY_ID_INDEX = 0
        private const val PARAM_LOCATION_ID = "locationId"
    }
}
