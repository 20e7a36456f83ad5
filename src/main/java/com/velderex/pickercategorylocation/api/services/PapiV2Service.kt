/*
 * Retrofit GET to "location/suggest" that returns suggestions for a query as a string-to-string
 * map.
 */
package com.velderex.pickercategorylocation.api.services

import retrofit2.http.GET
import retrofit2.http.Query

interface PapiV2Service {

    @GET("location/suggest")
    suspend fun getLocationSuggestions(
        @Query("query") query: String
    ): Map<String, String>
}
