/*
 * Emits a user's profile once per collection by calling UserProfileService and mapping the reply
 * with toUserProfile. Exceptions reach the collector.
 */
package com.ebay.app.domain.myads.repositories

import com.ebay.app.domain.myads.api.userprofile.UserProfileService
import com.ebay.app.domain.myads.ui.priralio.userprofile.toUserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import myads.userprofile.UserProfileData

class UserRepository(private val userService: UserProfileService) {
    fun getUserProfile(userId: String): Flow<UserProfileData> = flow {
        emit(userService.getUserProfile(userId).toUserProfile())
    }
}
