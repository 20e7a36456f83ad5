/*
 * Retrofit GET to "locations" that takes a latitude, a longitude and a depth and returns the raw
 * nearest-locations model.
 */
package com.velderex.pickercategorylocation.api.services

import com.velderex.pickercategorylocation.api.models.RawNearestLocations

import retrofit2.http.GET
import retrofit2.http.Query

interface NearestLocationService {

    @GET("locations")
    suspend fun getNearestLocation(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("depth") depth: Int
    ): RawNearestLocations
}
