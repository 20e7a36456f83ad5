/*
 * Retrofit call that requests a password reset, with the email address placed in the URL path and
 * no body expected back.
 */
package com.drarotor.au.app.useraccount.forgotpassword.api

import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Path

interface ForgotPasswordCapiService {

    @POST("users/{emailAddress}/forgotpassword")
    suspend fun sendForgotPassword(@Path("emailAddress") emailAddress: String): Response<Unit>
}
