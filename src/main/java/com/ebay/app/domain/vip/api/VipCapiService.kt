/*
 * Declares the Retrofit calls for fetching an ad's details and extended info and for bumping its
 * view counter. userAdDetails asks for a fixed field list with _expanded=true, while adDetails
 * fetches by id alone.
 */
package com.ebay.app.domain.vip.api

import com.ebay.app.domain.vip.api.model.extendedinfo.VipApiAdExtendedInfoResponse
import com.ebay.app.domain.vip.api.model.VipAdResponse
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface VipCapiService {

    @GET("users/{username}/ads/{adId}/?_in=title,price,highest-price,description,category,locations,ad-address,attributes,creation-date-time,start-date-time,end-date-time,pictures,ad-status,ad-type,phone,link,features-active,feature-group-active,rank,view-ad-count,phone-click-count,map-view-count,poster-contact-name,extended-info&_expanded=true")
    suspend fun userAdDetails(
        @Path("username") adUsername: String,
        @Path("adId") adId: String
    ): VipAdResponse

    @GET("ads/{adId}")
    suspend fun adDetails(
        @Path("adId") adId: String,
    ): VipAdResponse

    @PUT("counters/ads/vip/{adId}")
    suspend fun incrementAdCounter(@Path("adId") adId: String, @Query("source") source: String)

    @GET
    suspend fun getExtendInfo(
        @Url url: String
    ): VipApiAdExtendedInfoResponse
}
