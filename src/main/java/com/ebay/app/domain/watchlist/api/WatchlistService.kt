/*
 * Declares suspend Retrofit calls for a user's watchlist: fetch a page of watched ads as
 * WatchlistAds, add or remove one ad by id, and fetch one ad's details as WatchlistAd. Each call
 * returns a Response, so callers must check a non-success HTTP status themselves.
 */
package com.ebay.app.domain.watchlist.api

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Ad Watchlist retrofit interface
 */
interface WatchlistService {

    /**
     * Returns one page of the watched ads of the given user
     */
    @GET("users/{username}/watchlist")
    suspend fun get(
        @Path("username") username: String,
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("_in") _in: String = "title,description,price,highest-price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,start-date-time,features-active,phone,link,attributes,ad-status,extended-info"
    ): Response<WatchlistAds>

    /**
     * The fixed _in query asks for only the id field, and the body is read as Void.
     */
    @PUT("users/{username}/watchlist/{adId}?_in=id")
    suspend fun add(
        @Path("username") username: String,
        @Path("adId") adId: String
    ): Response<Void>

    @DELETE("users/{username}/watchlist/{adId}")
    suspend fun delete(
        @Path("username") username: String,
        @Path("adId") adId: String
    ): Response<Void>

    /**
     * This returns details about a given ad
     */
    @GET("ads/{adId}")
    suspend fun adDetails(@Path("adId") adId: String): Response<WatchlistAd>
}
