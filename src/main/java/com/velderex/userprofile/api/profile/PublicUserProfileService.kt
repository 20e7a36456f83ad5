package com.velderex.userprofile.api.profile

import retrofit2.http.GET
import retrofit2.http.Path
import userprofile.PublicUserProfile

/**
 * PAPI v2 public profile of any user.
 */
interface PublicUserProfileService {

    @GET("user-profile-service/{userId}")
    suspend fun getPublicUserProfile(@Path("userId") userId: String): PublicUserProfile
}
