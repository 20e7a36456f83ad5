package com.velderex.userprofile.api.profile

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import userprofile.UserProfile2

/**
 * PAPI profile calls: the signed-in user's own profile (read and update) and another user's profile.
 */
interface UserProfileService {

    @GET("users/myProfile")
    suspend fun getMyProfile(): UserProfile2

    @GET("users/{userId}/profile")
    suspend fun getUserProfile(@Path("userId") userId: String): UserProfile2

    @PUT("users/myProfile")
    suspend fun updateMyProfile(@Body profile: UserProfile2): UserProfile2
}
