/*
 * Converts the app's search parameters into the refine-searches model by copying each field into a
 * SearchParametersBuilder, mapping the origin enum between the two packages. It also supplies a
 * default parameters object that sets only a fixed category id.
 */
package com.ebay.app.common.utils

import com.ebay.app.search.models.SearchOrigin
import com.ebay.app.search.models.SearchParameters
import com.drarotor.au.app.refinesearches.models.SearchParametersFactory2.SearchParametersBuilder

class SearchParametersMapper {
    /**
     * Only saved-search and organic origins carry over; a null or any other origin becomes SRP.
     */
    private fun mapOrigin(searchOrigin: SearchOrigin?): com.drarotor.au.app.refinesearches.models.SearchOrigin =
        when (searchOrigin) {
            SearchOrigin.SAVED_SEARCH -> com.drarotor.au.app.refinesearches.models.SearchOrigin.SAVED_SEARCH
            SearchOrigin.POA_ORGANIC -> com.drarotor.au.app.refinesearches.models.SearchOrigin.POA_ORGANIC
            else -> com.drarotor.au.app.refinesearches.models.SearchOrigin.SRP
        }


    fun convert(searchParameters: SearchParameters) = SearchParametersBuilder()
        .setKeyword(searchParameters.keyword)
        .setLocationIds(searchParameters.locationIds)
        .setCategoryId(searchParameters.categoryId)
        .setAdType(searchParameters.adType)
        .setSortType(searchParameters.sortType)
        .setRequireImages(searchParameters.isRequireImages)
        .setSearchOrigin(mapOrigin(searchParameters.searchOrigin))
        .setMinPrice(searchParameters.minPrice)
        .setMaxPrice(searchParameters.maxPrice)
        .setDistance(searchParameters.maxDistance)
        .setAttributes(searchParameters.attributes)
        .build()

    /**
     * All other fields keep whatever defaults the builder applies.
     */
    fun defaultSearchParameters(): com.drarotor.au.app.refinesearches.models.SearchParameters =
        SearchParametersBuilder()
            .setCategoryId("9302")
            .build()
}
