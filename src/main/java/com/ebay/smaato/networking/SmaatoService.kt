/*
 * Retrofit interface that fetches a display ad and sends requests to event-tracking URLs.
 */
package com.ebay.smaato.networking

import com.ebay.smaato.networking.model.SmaatoResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface SmaatoService {

    @GET("oapi/v6/ad")
    fun getDisplayAd(@QueryMap parameters: Map<String, String>): Call<SmaatoResponse>

    /**
     * The full url argument overrides the base URL, and Call<Void> discards any response body.
     */
    @GET
    fun trackEvent(@Url url: String, @Header("User-Agent") userAgent: String): Call<Void>
}
