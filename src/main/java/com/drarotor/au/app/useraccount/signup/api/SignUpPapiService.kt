/*
 * Declares the Retrofit call that posts an account-creation body to the register endpoint; the
 * response carries no body, only its status.
 */
package com.drarotor.au.app.useraccount.signup.api

import account.CreateAccountRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface SignUpPapiService {
    @POST("users/actions/register")
    suspend fun createAccount(
        @Body createAccountRequestBody: CreateAccountRequestBody,
    ): Response<Unit>
}
