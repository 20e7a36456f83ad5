/*
 * Fetches related searches for a parameters body and maps each raw search group into an optional
 * header plus indexed ad items for a carousel. The mapping matches the recent-searches one except
 * that items carry their group's keys and a different itemType.
 */
package com.ebay.app.domain.homepagefeed.api.repositories

import models.HomePageSearchGroup
import models.HomePageSearchGroupHeader
import models.ParametersBody
import admodels.HomeFeedAdModel
import com.ebay.app.domain.homepagefeed.api.HomePageRelatedSearchesServiceAdapter
import com.ebay.app.domain.homepagefeed.api.ServiceResponse
import models.RawPapiSearchGroup
import com.ebay.app.domain.homepagefeed.ui.models.IndexedHomeFeedItem

/**
 * Home page related searches repository
 *
 * Handles logic of data loading, uses API adapter for loading data from service layer
 *
 */
class HomePageRelatedSearchesRepository(
    private val homePageRelatedSearchesServiceAdapter: HomePageRelatedSearchesServiceAdapter,
) {
    private var isLoading = false

    /**
     * A non-Loaded response gives an empty list, a Loaded response with null items gives null, and
     * otherwise there is one mapped group per raw group.
     */
    suspend fun fetchRelatedSearchesSearches(parametersBody: ParametersBody): List<HomePageSearchGroup>? {
        isLoading = true
        val response = homePageRelatedSearchesServiceAdapter.getHomePageRelatedSearches(parametersBody)
        isLoading = false

        return if (response is ServiceResponse.Loaded) {
            mapToRelatedSearches(response.items)
        } else {
            emptyList()
        }
    }

    /**
     * A missing label gives a null header, and missing items give null adItems for that group.
     */
    fun mapToRelatedSearches(items: List<RawPapiSearchGroup>?): List<HomePageSearchGroup>? =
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
                        key = rawAdGroup.label?.key,
                        trackingKey = rawAdGroup.label?.trackingKey,
                        itemType = "RelatedSearches Carousel",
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
