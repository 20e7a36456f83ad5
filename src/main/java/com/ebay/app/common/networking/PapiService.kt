/*
 * Declares the Retrofit interface for the PAPI backend, covering profiles, login, registration and
 * activation, ratings, vehicle lookups, ad search, categories, locations, histograms and the home
 * feed. A Call result runs only when the caller executes or enqueues it. Single and Completable
 * results need an RxJava call adapter on the Retrofit instance, and suspend functions return the
 * decoded body directly. Some paths are declared more than once so the same request is available
 * in more than one of these styles.
 */
package com.ebay.app.common.networking

import com.ebay.app.common.categories.models.RawPapiCategoryList
import com.ebay.app.common.models.VehicleInfo
import com.ebay.app.common.models.VehicleRegistrationLookupInfo
import com.ebay.app.common.models.VehicleValuation
import com.ebay.app.common.models.raw.RawPapiAdList
import com.ebay.app.common.models.raw.RawPapiHistogram
import com.ebay.app.common.models.raw.RawPapiHomeFeedAdList
import com.ebay.app.common.models.raw.RawPapiSearchAdList
import com.velderex.categorylocation.api.models.category.PapiCategory
import com.ebay.app.common.networking.papiDataModels.PapiLocation
import com.ebay.app.quaveRia.models.raw.CarSummaryResponse
import com.ebay.app.userAccount.models.GumtreeUser
import com.ebay.app.userAccount.models.SocialUser
import com.ebay.app.userAccount.models.raw.RawPapiAccountActivationRequest
import com.ebay.app.userAccount.models.raw.RawPapiUserAuthentication
import com.ebay.app.userAccount.models.raw.RawPapiUserProfile
import com.ebay.app.userAccount.models.raw.RawPapiUserRegistrationRequest
import io.reactivex.Completable
import io.reactivex.Single
import logout.LogoutRequest
import ratings.RatingRequest
import ratings.RatingSummary
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface PapiService {
    @GET("users/myProfile")
    fun getMyProfile(): Call<RawPapiUserProfile>

    @PUT("users/myProfile")
    fun updateMyProfile(@Body userProfile: RawPapiUserProfile): Call<RawPapiUserProfile>

    @GET("users/{userId}/profile")
    fun getUserProfile(@Path("userId") userId: String): Call<RawPapiUserProfile>

    @GET("ratings/users/{userId}")
    fun getUserProfileRating(@Path("userId") userId: Long): Single<RatingSummary>

    @POST("ratings/users/{userId}/conversations/{conversationId}")
    fun submitRating(@Path("userId") userId: String?, @Path("conversationId") conversationId: String?, @Body rating: RatingRequest?): Completable

    @POST("users/social/login")
    fun authenticateSocialUser(@Body body : SocialUser) : Single<RawPapiUserAuthentication>

    @POST("users/login")
    fun authenticateUser(@Body body : GumtreeUser) : Single<RawPapiUserAuthentication>

    /**
     * With Void as the body type the response body is discarded, so the caller learns only the
     * HTTP status.
     */
    @POST("users/logout")
    fun userLogout(@Body body : LogoutRequest) : Call<Void>

    @POST("users/actions/register")
    fun registerNewUser(@Body registrationParams: RawPapiUserRegistrationRequest): Call<Void>

    @POST("users/actions/activate")
    fun activateUser(@Body activationParams: RawPapiAccountActivationRequest): Call<Void>

    /**
     * Wrapping in Response lets the subscriber read the status and error body, because a non-2xx
     * reply is emitted as a value rather than as an error. A null argument is left out of the
     * query string.
     */
    @GET("vehicles/extendedInfo")
    fun getVehicleInfo(@Query("registryCode") registryCode: String?, @Query("registryAuthority") registryAuthority: String?, @Query("identifier") identifier: String?): Single<Response<VehicleInfo>>

    @GET("vehicles/valuation")
    fun getVehicleValuation(@Query("code") code: String) : Call<VehicleValuation>

    /**
     * Same request as getVehicleValuation, exposed as a Single for RxJava chains.
     */
    @GET("vehicles/valuation")
    fun getVehicleValuationRx(@Query("code") code: String) : Single<VehicleValuation>

    @GET("vehicles/info")
    fun getVehicleRegistrationLookupInfo(@Query("registryCode") registryCode: String?, @Query("registryAuthority") registryAuthority: String?): Single<Response<VehicleRegistrationLookupInfo>>

    /**
     * Shares its path with getCarParameters. The query map decides what the server returns, and
     * each method decodes the body as a different list type.
     */
    @GET("vehicles/glasses/pricing")
    suspend fun getCarSummaries(@QueryMap parameterMap: Map<String, String?>): List<CarSummaryResponse>

    /**
     * With Any as the type, the body is whatever the configured converter produces, so callers
     * must inspect its shape themselves.
     */
    @GET("ppsr/data/retrieve/{zentaLiaReportId}")
    suspend fun getZentaLiaReport(@Path("zentaLiaReportId") zentaLiaReportId: String): Any

    @GET("vehicles/glasses/pricing")
    suspend fun getCarParameters(@QueryMap parameterMap: Map<String, String?>): List<String>

    @GET("ads")
    fun searchAdCluster(@QueryMap map: Map<String?, String?>, @Query("pageNum") page: Int, @Query("size") pageSize: Int): Call<RawPapiAdList>

    /**
     * Retrofit repeats featuredWith once per array element, so two values become
     * featuredWith=a&featuredWith=b. This method sends page, while searchAdCluster and
     * homePageFeed send pageNum.
     */
    @GET("ads/search")
    fun searchAds(@QueryMap searchOptions: Map<String, String>, @Query("includeTopAds") includeTopAds: Boolean, @Query("page") page: Int, @Query("size") pageSize: Int, @Query("featuredWith") featuredWith: Array<String>): Call<RawPapiSearchAdList>

    /**
     * The tag goes in If-None-Match, so the server may answer 304 Not Modified. Retrofit reports
     * that as an unsuccessful response with no decoded body.
     */
    @GET("categories")
    fun getCategories(@Header("If-None-Match") eTag: String, ): Call<PapiCategory>

    @GET("locations")
    fun getLocations(@Header("If-None-Match") eTag: String): Call<PapiLocation>

    /**
     * Null arguments are dropped from the query. Kotlin callers that omit histogramsExpand send
     * category, so a keyword-only call sends just keyword and histogramsExpand.
     */
    @GET("ads/histograms")
    fun getCategoriesHistogram(@Query("keyword") keyword: String?, @Query("categoryId") categoryId: Int?, @Query("locationId") locationId: Int?, @Query("distance") distance: Int?, @Query("histogramsExpand") histogramsExpand: String? = "category"): Call<RawPapiHistogram>

    @GET("homePageFeed")
    fun homePageFeed(@QueryMap searchOptions: Map<String, String>, @Query("pageNum") page: Int, @Query("pageSize") pageSize: Int): Call<RawPapiHomeFeedAdList>

    @GET("homePageFeed")
    fun homePageFeedRx(@QueryMap searchOptions: Map<String, String>, @Query("pageNum") page: Int, @Query("pageSize") pageSize: Int): Single<RawPapiHomeFeedAdList>

    @POST("ads/{adId}/event/{reactionType}")
    fun sendOdinTrackingEvent(@Path("adId") adId: String?, @Path("reactionType") reactionType: String?): Completable

    @GET("suggestedCategories")
    fun getCategorySuggestions(@Query("title") query: String?): Single<RawPapiCategoryList>

    /**
     * Overloads the three-argument getVehicleInfo by its parameter list and calls the spec path
     * instead. This one emits the decoded body and fails the Single on a non-2xx reply.
     */
    @GET("vehicles/glasses/spec")
    fun getVehicleInfo(@Query("nvic") nvic: String?): Single<VehicleInfo>
}
