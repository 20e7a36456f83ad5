/*
 * Declares the Retrofit endpoints for the listing creation flow; Retrofit builds the
 * implementation, and every call is a suspend function, so callers run it from a coroutine. Paths
 * are relative to the base URL set where the service is built. The endpoints fetch listing
 * metadata by category or ad, look up vehicle data by state and registration, handle drafts, post
 * and update ads, take payments, suggest categories and apply promo codes. Three methods take a
 * pre-encoded relative path plus a query map, so the caller picks the endpoint at runtime.
 */
package com.ebay.app.syi.common.remoteservice.papi

import app.ads.posting.PostAdResponse
import category.SuggestedCategoriesResponse
import app.component.SyiResponse
import app.component.ValidationResponse
import app.promo.ApplyPromoCodeRequest
import app.promo.ApplyPromoCodeResponse
import app.pricing.suggestion.LandaNorResponse
import ml.CarListing
import app.vehicle.params.CarAdAttributes
import com.ebay.app.syi.pre.viewmodel.DraftAdModel
import com.google.gson.JsonElement
import payment.checkout.ClientTokenResponse
import payment.checkout.PaymentResponse
import payment.checkout.PostBody
import postad.PostAdRequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface FalconPapiService {
    @GET("listing/metadata/component/mobile/{categoryId}")
    suspend fun listingByCategory(
        @Path("categoryId") categoryId: String,
        @Query("state") state: String?,
        @Query("registration") registration: String?,
        @Query("similarAdId") similarAdId: String?,
        @Query("locationId") locationId: String?,
    ): SyiResponse

    @GET("listing/metadata/component/mobile/{categoryId}/{adId}")
    suspend fun listingByCategoryAndAd(
        @Path("categoryId") categoryId: String,
        @Path("adId") adId: String
    ): SyiResponse

    /**
     * Booleans are sent as the strings "true" or "false"; null ones are left out of the URL.
     */
    @GET("listing/metadata/component/feature/mobile/{adId}")
    suspend fun featureByAdId(
        @Path("adId") adId: String,
        @Query("selectAddOns") selectAddOns: String?,
        @Query("editAd") isEditing: Boolean?,
        @Query("repost") isRepost: Boolean?,
    ): SyiResponse

    /**
     * These are ordinary path parameters, so Retrofit percent-encodes any reserved characters in
     * state or rego.
     */
    @GET("vehicle-data/{state}/{rego}")
    suspend fun regoLookup(
        @Path("state") state: String,
        @Path("rego") rego: String
    ): CarListing

    /**
     * The draft endpoints share the "draft-listing" base: GET reads from its metadata subpath,
     * while PATCH and DELETE act on the base path itself.
     */
    @GET("draft-listing/metadata")
    suspend fun getDraftAd(): SyiResponse

    @PATCH("draft-listing")
    suspend fun patchDraftAd(
        @Body ad: PostAdRequestBody
    ): Boolean

    @DELETE("draft-listing")
    suspend fun deleteDraftAd()

    /**
     * Creates an ad in the given category; putAd below targets an existing adId at the same values
     * subpath.
     */
    @POST("listing/metadata/component/mobile/{categoryId}/values")
    suspend fun postAd(@Path("categoryId") categoryId: String,
                       @Body ad: PostAdRequestBody): PostAdResponse

    @PUT("listing/metadata/component/mobile/{categoryId}/{adId}/values")
    suspend fun putAd(@Path("categoryId") categoryId: String,
                      @Path("adId") adId: String,
                      @Body ad: PostAdRequestBody): PostAdResponse

    /**
     * Returns no body, so callers learn only whether the request succeeded.
     */
    @POST("listing/metadata/component/feature/mobile/{categoryId}/{adId}/values")
    suspend fun saveBundle(@Path("categoryId") categoryId: String,
                           @Path("adId") adId: String,
                           @Body ad: PostAdRequestBody)

    @PUT("listing/{adId}")
    suspend fun updateZentaLiaReportInfo(
        @Path("adId") adId: String,
        @Body carAdAttributes: CarAdAttributes
    )

    /**
     * With encoded = true the relativeUrl is inserted as is, so slashes stay path separators; for
     * example "a/b" with options {k=v} requests a/b?k=v.
     */
    @GET("{url}")
    suspend fun getCarParameters(
        @Path(value = "url", encoded = true) relativeUrl: String,
        @QueryMap options: Map<String, String>
    ): JsonElement

    @GET("{url}")
    suspend fun getLandaNor(
        @Path(value = "url", encoded = true) relativeUrl: String,
        @QueryMap options: Map<String, String>
    ): LandaNorResponse

    //get payment token
    @POST("payment/braintree/clientToken")
    suspend fun retrievePaymentClientToken(): ClientTokenResponse

    //checkout postBody
    @POST("payment/braintree/checkout")
    suspend fun submitPaymentTokenCheckout(
        @Body checkoutPostBody: PostBody
    ): PaymentResponse

    /**
     * Uses the same runtime-path pattern as getCarParameters, but decodes into a
     * ValidationResponse.
     */
    @GET("{url}")
    suspend fun validatePetSourceId(
        @Path(value = "url", encoded = true) relativeUrl: String,
        @QueryMap options: Map<String, String>
    ): ValidationResponse

    @GET("suggestedCategories")
    suspend fun getSuggestedCategories(@Query("title") query: String):SuggestedCategoriesResponse

    @POST("cart/apply-promo-code")
    suspend fun applyPromoCode(@Body request: ApplyPromoCodeRequest): ApplyPromoCodeResponse
    /**
     * Differs from getDraftAd in both path and return type: it reads "draftAd" and returns a
     * DraftAdModel.
     */
    @GET("draftAd")
    suspend fun getDraftAdInfo(): DraftAdModel
}
