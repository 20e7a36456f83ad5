/*
 * Fetches a user's recent searches through the service adapter and turns each raw search group
 * into an optional header plus indexed ad items for a carousel. fetchRecentSearches calls the
 * adapter and then mapToRecentSearches. The mapping is public and can also be used on raw groups
 * directly.
 */
package com.ebay.app.domain.homepagefeed.api.repositories

import models.HomePageSearchGroup
import models.HomePageSearchGroupHeader
import admodels.HomeFeedAdModel
import com.ebay.app.domain.homepagefeed.api.HomePageRecentSearchesServiceAdapter
import com.ebay.app.domain.homepagefeed.api.ServiceResponse
import models.RawPapiSearchGroup
import com.ebay.app.domain.homepagefeed.ui.models.IndexedHomeFeedItem

/**
 * Home page Recent Searches repository
 *
 * Handles logic of data loading, uses API adapter for loading data from service layer
 *
 */
class HomePageRecentSearchesRepository(
    private val homePageRecentSearchesAdapter: HomePageRecentSearchesServiceAdapter,
) {
    private var isLoading = false

    /**
     * Three outcomes are possible. A non-Loaded response gives an empty list, a Loaded response
     * with null items gives null, and otherwise there is one group per raw group, in order.
     */
    suspend fun fetchRecentSearches(userId: String): List<HomePageSearchGroup>? {
        isLoading = true
        val response = homePageRecentSearchesAdapter.getHomePageRecentSearches(userId)
        isLoading = false

        return if (response is ServiceResponse.Loaded) {
            mapToRecentSearches(response.items)
        } else {
            emptyList()
        }
    }

    /**
     * A group with no label gets a null header, and a group with null items gets null adItems.
     */
    fun mapToRecentSearches(items: List<RawPapiSearchGroup>?): List<HomePageSearchGroup>? =
        items?.map { rawAdGroup ->
            val groupHeading = rawAdGroup.label?.let { rawListingGroupHeading ->
                HomePageSearchGroupHeader(
                    title = rawListingGroupHeading.title,
                    key = rawListingGroupHeading.key,
                    trackingKey = rawListingGroupHeading.trackingKey,
                )
            }

            val adItems = rawAdGroup.items?.mapIndexed { index, item ->
                IndexedHomeFeedItem(
                    model = HomeFeedAdModel(
                        id = item.id.toString(),
                        title = "",
                        details = item.description,
                        locationInfo = item.subtitle,
                        price = HomeFeedAdModel.HomeFeedAdPrice(
                            priceSymbol = "AUD",
                            priceAmount = item.price?.toDouble()?.toInt(),
                            priceText = "",
                        ),
                        key = null,
                        trackingKey = null,
                        itemType = "RecentSearches Carousel",
                    ),
                    gridIndex = index,
                )
            }

            HomePageSearchGroup(
                header = groupHeading,
                adItems = adItems,
            )
        }
}
