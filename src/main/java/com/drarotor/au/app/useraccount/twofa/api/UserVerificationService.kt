/*
 * Declares Retrofit suspend endpoints for one-time-code verification: a send and verify pair under
 * the secure path, a second pair with the same request and response types outside it, and a
 * bodiless status query.
 */
package com.drarotor.au.app.useraccount.twofa.api

import otp.VerificationStatus
import otp.SendOtp
import otp.SendOtpRequest
import otp.VerifyOtp
import otp.VerifyOtpRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface UserVerificationService {

    @POST("v2/user-verification/secure/send-otp")
    suspend fun sendOtp(@Body request: SendOtpRequest): SendOtp

    @POST("v2/user-verification/secure/verify-otp")
    suspend fun verifyOtp(@Body request: VerifyOtpRequest): VerifyOtp

    /**
     * Same body and result as sendOtp; the repository picks this one when a verification token is
     * present.
     */
    @POST("v2/user-verification/send-otp")
    suspend fun sendOtpWithVerificationToken(@Body request: SendOtpRequest): SendOtp

    @POST("v2/user-verification/verify-otp")
    suspend fun verifyOtpWithVerificationToken(@Body request: VerifyOtpRequest): VerifyOtp

    @GET("v2/user-verification/status")
    suspend fun verificationStatus(): VerificationStatus
}
