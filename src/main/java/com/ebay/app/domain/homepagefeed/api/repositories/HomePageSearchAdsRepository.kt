package com.ebay.app.domain.homepagefeed.api.repositories

import admodels.HomeFeedAdModel
import errors.ErrorInfo
import android.util.Log
import com.ebay.app.domain.homepagefeed.api.ApiResult
import com.ebay.app.domain.homepagefeed.api.HomePageSearchAdsApiAdapter
import models.RawPapiSearchAdList
import network.NetworkResult
import com.ebay.app.domain.homepagefeed.ui.models.HomeFeedItem
import com.ebay.app.domain.homepagefeed.ui.models.IndexedHomeFeedItem

/**
 * Home page SearchAds repository
 *
 * Handles logic of data loading, uses API adapter for loading data from service layer
 *
 */
class HomePageSearchAdsRepository(
    private val homePageSearchAdsApiAdapter: HomePageSearchAdsApiAdapter,
) {
    private var isLoading = false

    /**
     * No page counter is kept, so each call repeats the same query. itemType is only logged and
     * stamped on the items.
     */
    suspend fun fetchSearchAds(
        searchParameters: Map<String, String>,
        itemType: String,
        featuredWith: Array<String> = arrayOf(),
    ): Pair<List<HomeFeedItem>?, ErrorInfo?> {
        isLoading = true

        Log.d("HomePageSearchAdsRepository","type = $itemType")

        val apiResult = homePageSearchAdsApiAdapter.fetchSearchAds(searchParameters, featuredWith)

        isLoading = false

        return if (apiResult is ApiResult.Loaded) {
            val result = apiResult.result
            val errorResult = result as? NetworkResult.ApiError

            Pair(mapToSearchAds(extractSearchAdList(result), itemType), errorResult?.info)
        } else {
            Pair(null, null)
        }
    }

    /**
     * ApiSuccess data of any other type throws ClassCastException.
     */
    private fun extractSearchAdList(result: NetworkResult) =
        (result as? NetworkResult.ApiSuccess)?.let { it.data as RawPapiSearchAdList }

    /**
     * locationInfo is the third entry of the first tag row, or null when there is no such entry. The
     * symbol is always "AUD", whatever the ad's currency. A null key or trackingKey becomes the
     * string "null".
     */
    fun mapToSearchAds(items: RawPapiSearchAdList?, itemType: String): List<IndexedHomeFeedItem>? =
        items?.items?.mapIndexed { index, ad ->
            IndexedHomeFeedItem(
                model = HomeFeedAdModel(
                    id = ad.id,
                    title = "",
                    details = ad.description,
                    locationInfo = ad.tagRows?.getOrNull(0)?.getOrNull(2)?.text,
                    price = ad.price.let { price ->
                        HomeFeedAdModel.HomeFeedAdPrice(
                            priceSymbol = "AUD",
                            priceAmount = price?.amount?.toInt(),
                            priceText = price?.display,
                        )
                    },
                    key = ad.key.toString(),
                    trackingKey = ad.trackingKey.toString(),
                    itemType = itemType,
                ),
                gridIndex = index,
            )
        }
}
