/*
 * Retrofit suspending call that loads one user's profile; the lowercase userid placeholder must
 * match its @Path name.
 */
package com.ebay.app.domain.myads.api.userprofile

import app.user.profile.UserProfileResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface UserProfileService {

    @GET("user-profile-service/{userid}")
    suspend fun getUserProfile(
        @Path("userid") userId: String
    ): UserProfileResponse
}
