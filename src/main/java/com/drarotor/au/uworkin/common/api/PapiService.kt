/*
 * Retrofit endpoint that fetches redirect information for one job, with the job id and an optional
 * title sent as query parameters.
 */
package com.drarotor.au.uworkin.common.api

import response.RedirectInfoResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface PapiService {

    @GET("jobs/redirect-info")
    suspend fun getRedirectInfo(
        @Query("jobId") jobId: String,
        @Query("title") title: String?
    ) : RedirectInfoResponse

}
