/*
 * Declares a Retrofit endpoint that loads offer prices for one channel, given its cid.
 */
package com.drarotor.au.app.messages.api

import app.payments.ribbon.OfferPrices

import retrofit2.http.GET
import retrofit2.http.Path

interface MakeAnOfferService {
    @GET("offer/{cid}")
    suspend fun getOffer(@Path("cid") cid: String): OfferPrices
}
