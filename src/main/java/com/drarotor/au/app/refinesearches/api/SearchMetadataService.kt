/*
 * Retrofit call that fetches search metadata for one category, with the id placed in the URL path
 * as a string.
 */
package com.drarotor.au.app.refinesearches.api

import com.drarotor.au.app.refinesearches.models.SearchMetadata
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface SearchMetadataService {
    @GET("ads/search-metadata/{categoryId}")
    suspend fun getSearchMetadata(@Path("categoryId") categoryId: String):
            Response<SearchMetadata>
}
