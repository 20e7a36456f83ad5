/*
 * Retrofit endpoint that fetches the ads similar to a given ad.
 */
package com.velderex.similarads.api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SimilarAdsService {
    @GET("ads/{adId}/similar-items?_in=title,description,price,price-frequency,highest-price,ad-type,ad-address.city,ad-address.state,ad-address.latitude,ad-address.longitude,pictures,category,locations,creation-date-time,start-date-time,user-id,rank,view-ad-count,features-active,link,phone,ad-source-id,user-logos,ad-channel-id,attributes,external-partner-listing,extended-info")
    suspend fun getSimilarAds(@Path("adId") adId: String, @Query("size") size: Int? = null) : SimilarAds
}
