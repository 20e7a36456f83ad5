/*
 * Runs each verification call on ioDispatcher and turns its result into an ApiOutcome: a Success
 * carrying the caller's userId with the service response, or an Error built from any Throwable the
 * call throws. Send and verify route by the same rule, choosing the secure endpoint when
 * verificationToken is null or blank and the token endpoint otherwise.
 */
package com.drarotor.au.app.useraccount.twofa.repository

import com.drarotor.au.app.useraccount.twofa.api.UserVerificationService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.error.ApiError
import otp.SendOtp
import otp.SendOtpRequest
import otp.VerifyOtp
import otp.VerifyOtpRequest
import otp.VerificationStatus
import app.api.result.ApiOutcome

class UserVerificationRepository(
    private val service: UserVerificationService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun sendOtp(
        userId: String?,
        verificationToken: String?,
        phoneNumber: String? = null
    ): ApiOutcome = withContext(ioDispatcher) {
        try {
            ApiOutcome.Success(
                userId, if (verificationToken.isNullOrBlank()) {
                    service.sendOtp(SendOtpRequest(userId, verificationToken, phoneNumber))
                } else {
                    service.sendOtpWithVerificationToken(SendOtpRequest(userId, verificationToken, phoneNumber))
                }
            )
        } catch (e: Throwable) {
            ApiOutcome.Error(ApiError.fromThrowable(e))
        }
    }

    /**
     * Unlike the other two methods, the return type is inferred from the two branches rather than
     * declared as ApiOutcome.
     */
    suspend fun verificationStatus() = withContext(ioDispatcher) {
        try {
            ApiOutcome.Success<String, VerificationStatus>("", service.verificationStatus())
        } catch (e: Throwable) {
            ApiOutcome.Error(ApiError.fromThrowable(e))
        }
    }

    suspend fun verifyOtp(
        otp: String,
        userId: String?,
        verificationToken: String?,
        action: String?,
        loginMethod: String?
    ): ApiOutcome = withContext(ioDispatcher) {
        try {
            ApiOutcome.Success(
                userId,
                if (verificationToken.isNullOrBlank()) {
                    service.verifyOtp(VerifyOtpRequest(otp, userId, verificationToken, action, loginMethod))
                } else {
                    service.verifyOtpWithVerificationToken(VerifyOtpRequest(otp, userId, verificationToken, action, loginMethod))
                }
            )
        } catch (e: Throwable) {
            ApiOutcome.Error(ApiError.fromThrowable(e))
        }
    }
}
