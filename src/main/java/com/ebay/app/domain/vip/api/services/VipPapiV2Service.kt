/*
 * Retrofit endpoints behind the ad detail screen: ad details, seller profile, offer info, snapshot
 * tabs, user reviews (read and submit), news articles and enquiry submission. Methods that return
 * a model throw on HTTP errors, while submitEnquiryForm returns Response<Unit> so its status can
 * be checked.
 */
package com.ebay.app.domain.vip.api.services

import app.ad.details.AdDetails2
import ads.dto.SnapshotTabsResponse
import app.ad.details.MakeOfferResponse
import app.ad.details.NewsReviewsModel
import app.ad.details.SubmitUserReviewResponse
import app.ad.details.UserProfileResponse
import app.ad.details.UserReviews2
import enquiry.model.EnquiryFormRequestBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface VipPapiV2Service {

    /**
     * Both counts travel as query parameters, next to the ad id in the path.
     */
    @GET("vip/v2/data/{adId}")
    suspend fun getAdDetails(
        @Path("adId") adId: String,
        @Query("similarListingsSize") similarListingsSize: Int,
        @Query("maxNumberOfSummary") maxNumberOfSummary: Int
    ): AdDetails2

    @GET("user-profile-service/{userid}")
    suspend fun getSellerProfile(@Path("userid") userid: String): UserProfileResponse

    @GET("offer/meta-info/{adId}")
    suspend fun getPaymentOfferDetails(@Path("adId") adId: String): MakeOfferResponse

    @GET("vip/snapshot-tabs/{adId}")
    suspend fun getSnapshotTabs(@Path("adId") adId: String): SnapshotTabsResponse

    /**
     * Multipart form: the caller must wrap every field, scores included, in an okhttp RequestBody.
     * The part names here become the form field names.
     */
    @Multipart
    @POST("vip/user-reviews")
    suspend fun submitUserReview(
        @Part("adId") adId: RequestBody,
        @Part("title") title: RequestBody,
        @Part("content") content: RequestBody,
        @Part("reviewerEmail") reviewerEmail: RequestBody,
        @Part("scoreOverall") scoreOverall: RequestBody,
        @Part("scoreReliability") scoreReliability: RequestBody,
        @Part("scoreQuality") scoreQuality: RequestBody,
        @Part("scoreFriendliness") scoreFriendliness: RequestBody,
    ): SubmitUserReviewResponse

    /**
     * page and pageSize select a slice of the results, and sortingStrategy is passed through as a
     * raw string.
     */
    @GET("vip/user-reviews")
    suspend fun getUserReviews(
        @Query("userId") userId: String,
        @Query("sortingStrategy") sortingStrategy: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
    ): UserReviews2

    @GET("vip/news-reviews/{adId}")
    suspend fun getCarsArticles(@Path("adId") adId: String): NewsReviewsModel

    /**
     * Takes a different request model from VipCapiService.submitEnquiryForm. Failures come back in
     * the Response instead of being thrown.
     */
    @POST("rea/enquiry")
    suspend fun submitEnquiryForm(@Body body: EnquiryFormRequestBody): Response<Unit>
}
