/*
 * Retrofit GET that puts categoryId into the URL path and returns the SearchMetadata body wrapped
 * in Response.
 */
package com.ebay.app.domain.refine.api

import com.ebay.app.domain.refine.model.SearchMetadata
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface SearchMetadataService {

    @GET("ads/search-metadata/{categoryId}")
    suspend fun getSearchMetadata(@Path("categoryId") categoryId: String): Response<SearchMetadata>
}
