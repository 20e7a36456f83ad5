/*
 * Declares Retrofit endpoints that flag a rating, fetch the flag reasons and check whether a
 * rating is already flagged. The flag call and the check call address the rating by its numeric id
 * in the path.
 */
package com.velderex.profile.common.api.report

import report.FlagExistsResponse
import report.FlagReason
import report.FlagReviewRequest
import report.FlagReviewResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ReportReviewApiService {
    @POST("profile-rating/ratings/{ratingId}/flag")
    suspend fun flagReview(
        @Path("ratingId") ratingId: Long,
        @Body request: FlagReviewRequest,
    ): FlagReviewResponse

    /**
     * This call takes no parameters and returns the reasons as a plain list, with no paging.
     */
    @GET("profile-rating/ratings/flag-reasons")
    suspend fun getFlagReasons(): List<FlagReason>

    @GET("profile-rating/ratings/{ratingId}/flag-exists")
    suspend fun checkFlagExists(
        @Path("ratingId") ratingId: Long,
    ): FlagExistsResponse
}
