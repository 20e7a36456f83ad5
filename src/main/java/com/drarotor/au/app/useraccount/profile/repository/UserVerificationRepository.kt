package com.drarotor.au.app.useraccount.profile.repository

import verificationrequest.CategoryNode
import verificationrequest.CategorySelection
import com.drarotor.au.app.useraccount.profile.api.UserVerificationService
import result.ApiResult
import result.AppError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserVerificationRepository(
    private val service: UserVerificationService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    // Runs the call on the IO dispatcher and maps any failure to an error result.
    private suspend fun execute(block: suspend () -> Unit): ApiResult =
        withContext(ioDispatcher) {
            try {
                block()
                // Success carries no payload, so the body returned by either call is discarded.
                ApiResult.Success
            } catch (t: Throwable) {
                // Any Throwable, including HTTP and network errors, becomes Failure
                // wrapping an AppError, so callers never receive an exception.
                ApiResult.Failure(AppError.ThrowableError(t.message ?: t.javaClass.simpleName, t))
            }
        }

    suspend fun sendOtp(phoneNumber: String) = execute {
        service.sendOtp(CategoryNode(phoneNumber))
    }

    suspend fun verifyOtp(
        phoneNumber: String,
        otp: String,
    ) = execute {
        service.verifyOtp(CategorySelection(phoneNumber, otp))
    }
}
