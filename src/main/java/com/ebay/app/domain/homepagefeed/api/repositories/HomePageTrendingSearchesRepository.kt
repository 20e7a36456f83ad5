/*
 * Fetches trending search groups for a location through the service adapter and turns them into
 * home-feed display groups. fetchTrendingSearches awaits the adapter and hands a Loaded response's
 * data to toTrendingSections. Any other response becomes an empty list.
 */
package com.ebay.app.domain.homepagefeed.api.repositories

import trendingmodels.HomePageSearchGroup
import trendingmodels.HomePageSearchGroupHeader
import trendingmodels.RawPapiSearchGroup
import feedmodels.HomeFeedAdModel
import com.ebay.app.domain.homepagefeed.api.HomePageTrendingServiceAdapter
import com.ebay.app.domain.homepagefeed.api.ServiceResponse
import com.ebay.app.domain.homepagefeed.ui.models.IndexedHomeFeedItem

internal class HomePageTrendingSearchesRepository(
    private val homePageTrendingServiceAdapter: HomePageTrendingServiceAdapter
) {

    private var loading = false

    /**
     * Suspends until the adapter answers. A Loaded response whose data is null yields null, not an
     * empty list.
     */
    suspend fun fetchTrendingSearches(locationId: String): List<HomePageSearchGroup>? {
        loading = true

        val response = homePageTrendingServiceAdapter.getTrendingSearches(locationId)

        loading = false

        return when(response){
            is ServiceResponse.Loaded -> {
                toTrendingSections(response.data)
            }
            else ->
                emptyList()
        }
    }
    fun toTrendingSections(items: List<RawPapiSearchGroup>?) : List<HomePageSearchGroup>? {
        return items?.map { group ->
                HomePageSearchGroup(
                    header = group.label?.let{
                        HomePageSearchGroupHeader(
                            title = it.title,
                            subtitle = it.subtitle,
                            iconUrl = it.icon
                        )
                    },
                    items = group.items?.mapIndexed { index, item ->
                        IndexedHomeFeedItem(
                            HomeFeedAdModel(
                                id = item.id.toString(),
                                adType = "",
                                imageUrl = item.imageUrl,
                                title = item.title,
                                price = HomeFeedAdModel.HomeFeedAdPrice(
                                    currency = "AUD",
                                    priceNumber = item.priceText?.toDouble()?.toInt(),
                                    priceString = ""
                                ),
                                locationString = null,
                                timePostedString = null,
                                sectionName = "Trending Carousel"
                            ),
                            index
                        )
                    }
                )
            }
    }
}
