/*
 * Declares two Retrofit POST endpoints that delete an account, one for social-login accounts and
 * one for password accounts. Each sends its request object as the body and returns a bodiless
 * Response whose status the caller checks.
 */
package com.ebay.app.accountdeletion.api

import request.AccountDeletionRequestBody
import request.SocialAccountDeletionRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AccountDeletionPapiService {

    @POST("users/social/delete")
    suspend fun deleteSocialAccount(
        @Body socialAccountDeletionRequestBody: SocialAccountDeletionRequestBody
    ): Response<Unit>

    @POST("users/delete")
    suspend fun deleteAccount(
        @Body accountDeletionRequestBody: AccountDeletionRequestBody
    ): Response<Unit>
}
