/*
 * Retrofit endpoint for the home page feed. The search options are sent as extra query parameters
 * next to pageNum and pageSize, and the raw Response comes back without unwrapping.
 */
package com.ebay.app.domain.homepagefeed.api

import com.ebay.app.common.models.raw.RawPapiHomeFeedAdList
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface HomePageFeedService {
    @GET("homePageFeed")
    suspend fun homePageFeed(
        @QueryMap searchOptions: Map<String, String>,
        @Query("pageNum") page: Int,
        @Query("pageSize") pageSize: Int
    ): Response<RawPapiHomeFeedAdList>
}
