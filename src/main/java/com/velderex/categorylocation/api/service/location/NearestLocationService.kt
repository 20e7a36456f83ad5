/*
 * Retrofit GET on the locations endpoint, queried by latitude, longitude and depth, declared
 * without suspend and returning the raw response.
 */
package com.velderex.categorylocation.api.service.location

import com.velderex.categorylocation.models.location.RawNearestLocations
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

public interface NearestLocationService {

    @GET("locations")
    fun getNearestLocation(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("depth") depth: Int
    ): Response<RawNearestLocations>
}
