/*
 * Declares a Retrofit DELETE call that sends saved search ids as the ids query parameter for one
 * user.
 */
package com.ebay.app.domain.savedsearches.api

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Path
import retrofit2.http.Query

interface PapiService {

    @DELETE("saved-searches/users/{userId}")
    suspend fun deleteSavedSearches(@Path("userId") userId: String,
                                    @Query("ids") id: String
    ): Response<Unit>
}
