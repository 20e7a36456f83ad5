/*
 * Declares Retrofit POST endpoints that send a one-time code and verify a submitted one, each
 * returning the raw, unparsed response body.
 */
package com.drarotor.au.app.useraccount.profile.api

import verificationrequest.CategoryNode
import verificationrequest.CategorySelection
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface UserVerificationService {

    @POST("v2/user-verification/send-otp")
    suspend fun sendOtp(
        @Body request: CategoryNode,
    ): ResponseBody

    @POST("v2/user-verification/verify-otp")
    suspend fun verifyOtp(
        @Body request: CategorySelection,
    ): ResponseBody
}
