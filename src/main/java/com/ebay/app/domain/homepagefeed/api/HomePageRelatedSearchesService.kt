/*
 * Retrofit declaration that POSTs the search parameters as the request body and gets back related
 * search groups wrapped in a Response.
 */
package com.ebay.app.domain.homepagefeed.api

import papi.ParametersBody
import papi.RawPapiSearchGroup
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface HomePageRelatedSearchesService {
    @POST("search/listings/related-searches")
    suspend fun relatedSearches(@Body parametersBody: ParametersBody): Response<List<RawPapiSearchGroup>>
}
