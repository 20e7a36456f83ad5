/*
 * Declares Retrofit endpoints that read a user's profile, rating details, active listings and sold
 * listings, each keyed by the user id placed in the path. Every call is a suspend function that
 * returns the parsed response body.
 */
package com.velderex.profile.common.api

import app.listing.ListingAdResponse
import model.rating.RatingResponse
import app.profile.UserProfileResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PapiService {
    @GET("user-profile-service/{userid}")
    suspend fun getUserProfile(
        @Path("userid") userId: String,
    ): UserProfileResponse

    /**
     * The page and size query parameters page the results, and sortType is sent as a raw string,
     * so the server decides which values it accepts.
     */
    @GET("user-profile-service/{userid}/rating-details")
    suspend fun getRatingDetails(
        @Path("userid") userId: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sortType") sortType: String,
    ): RatingResponse

    @GET("user-profile-service/{userid}/listings")
    suspend fun getActiveListingAds(
        @Path("userid") userId: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): ListingAdResponse

    /**
     * This has the same parameters and response type as the active listings call; only the path
     * segment differs.
     */
    @GET("user-profile-service/{userid}/listings/sold")
    suspend fun getSoldListingAds(
        @Path("userid") userId: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): ListingAdResponse
}
