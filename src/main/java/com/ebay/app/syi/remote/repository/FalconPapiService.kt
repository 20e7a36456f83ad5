/*
 * Retrofit interface declaring three suspend HTTP calls, resolved against the client's base URL.
 */
package com.ebay.app.syi.remote.repository

import pg.AdPayload
import qg.ComponentMetadata
import qg.PostAdResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface FalconPapiService {
  @GET("listing/metadata/component/mobile/{categoryId}")
  suspend fun listingByCategory(@Path("categoryId") categoryId: String): ComponentMetadata

  /**
   * The categoryId fills the path segment, and the payload is serialized as the request body.
   */
  @POST("listing/metadata/component/mobile/{categoryId}/values")
  suspend fun postAd(
    @Path("categoryId") categoryId: String,
    @Body ad: AdPayload,
  ): PostAdResponse

  @DELETE("draftAd")
  suspend fun deleteDraftAd()
}
