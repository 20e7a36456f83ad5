/*
 * Declares Retrofit endpoints on the same "offer" path. POST creates an offer and PUT sends an
 * action on one; both return OfferDetails.
 */
package com.drarotor.au.app.payment.offer.api

import app.offers.MakeAnOfferActionRequest
import app.offers.MakeAnOfferRequest
import app.offers.OfferDetails
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

internal interface MakeAnOfferService {
   @POST("offer")
   suspend fun makeAnOffer(@Body request: MakeAnOfferRequest): OfferDetails

   @PUT("offer")
   suspend fun performOfferAction(@Body request: MakeAnOfferActionRequest): OfferDetails
}
