package com.ebay.app.domain.savedsearches.api

import com.ebay.app.domain.savedsearches.api.model.SavedSearchesListResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** CAPI calls of the saved searches list: one page of the user's saved searches (alerts). */
interface CapiService {

    @GET("users/{username}/alerts")
    suspend fun getSavedSearchesList(
        @Path("username") userName: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int
    ): SavedSearchesListResponse
}
