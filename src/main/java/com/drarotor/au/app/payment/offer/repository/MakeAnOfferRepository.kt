/*
 * Runs offer service calls on an injected dispatcher and wraps each outcome in ApiOutcome. A
 * response becomes Success, and any Throwable from building or sending becomes Error, so callers
 * handle failures as values.
 */
package com.drarotor.au.app.payment.offer.repository

import app.api.result.ApiOutcome
import app.network.error.ApiError
import app.offers.MakeAnOfferActionRequest
import app.offers.MakeAnOfferRequest
import app.offers.OfferDetails
import com.drarotor.au.app.payment.offer.api.MakeAnOfferService
import com.drarotor.au.app.payment.offer.model.OfferAction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ioDispatcher defaults to Dispatchers.IO; passing another dispatcher changes where requests run,
 * for example in tests.
 */
class MakeAnOfferRepository internal constructor(
   private val service: MakeAnOfferService,
   private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

   /**
    * The Success id is the adId, letting callers match the result to the ad offered on.
    */
   suspend fun makeAnOffer(adId: String, price: String, message: String): ApiOutcome {
      return withContext(ioDispatcher) {
         val request = MakeAnOfferRequest(
            adId = adId,
            price = price,
            message = message
         )
         try {
            ApiOutcome.Success(
               id = adId,
               data = service.makeAnOffer(request)
            )
         } catch (t: Throwable) {
            ApiOutcome.Error(ApiError.fromThrowable(t))
         }
      }
   }

   /**
    * Only action and cid are required; price and message default to null, and the Success id is
    * the cid.
    */
   internal suspend fun performOfferAction(
      action: OfferAction,
      cid: String,
      price: String? = null,
      message: String? = null
   ): ApiOutcome {
      return withContext(ioDispatcher) {
         val request = MakeAnOfferActionRequest(
            action = action,
            cid = cid,
            price = price,
            message = message
         )
         try {
            ApiOutcome.Success(
               id = cid,
               data = service.performOfferAction(request)
            )
         } catch (t: Throwable) {
            ApiOutcome.Error(ApiError.fromThrowable(t))
         }
      }
   }
}
