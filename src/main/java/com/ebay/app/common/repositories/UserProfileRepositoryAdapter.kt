/*
 * Adapts a profile repository obtained from Koin to a callback-based API that yields app
 * UserProfile models. fetchUserProfile starts a main-scope coroutine and first tries the cache
 * through getUserProfile, which reads fetchRawProfile and maps the item. On a cache miss it
 * suspends on repository.getProfile and hands the ProfileResult to dispatchResult, which maps
 * success and converts errors. All mapping to UserProfile goes through mapUserProfile, and the
 * public methods are open so subclasses can replace single steps.
 */
package com.ebay.app.common.repositories

import app.ads.api.ApiError
import com.ebay.app.common.networking.api.toApiError
import com.ebay.app.userAccount.models.BillingAddress
import com.ebay.app.userAccount.models.BusinessInfo
import com.ebay.app.userAccount.models.UserProfile
import com.velderex.userprofile.api.profile.UserProfileGender
import com.velderex.userprofile.repository.GumtreeUserProfileRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import userprofile.ratings.model.ProfileResult
import userprofile.ratings.model.UserProfileItem
import userprofile.UserProfileAddress
import userprofile.UserProfilePhone

open class UserProfileRepositoryAdapter {
    /**
     * Resolved once at construction, so Koin must already be started and hold a definition for
     * this repository type, or creating the adapter fails.
     */
    private val repository: GumtreeUserProfileRepository =
        GlobalContext.get().get(GumtreeUserProfileRepository::class, null, null) as GumtreeUserProfileRepository
    /**
     * MainScope uses the main dispatcher, so fetchUserProfile callbacks run on the main thread.
     */
    private val coroutineScope = MainScope()

    /**
     * Reads only the cache and makes no network request; it returns null when nothing is cached
     * for userId.
     */
    open fun getUserProfile(userId: String): UserProfile? {
        val profile = fetchRawProfile(userId) ?: return null
        return mapUserProfile(profile)
    }

    open fun fetchRawProfile(userId: String): UserProfileItem? =
        repository.getCachedProfile(userId)

    open fun getCachedProfile(userId: String): UserProfileItem? =
        repository.getCachedProfileCopy(userId)

    open fun fetchUserProfile(
        userId: String,
        callback: (UserProfile?, ApiError?) -> Unit,
    ) {
        // Each branch calls the callback once, with the cached profile or with the mapped result
        // of the repository load.
        coroutineScope.launch {
            // Use the cached profile if there is one, otherwise load it from the repository.
            val cached = getUserProfile(userId)
            if (cached != null) {
                callback(cached, null)
            } else {
                val result = repository.getProfile(userId)
                dispatchResult(result, callback)
            }
        }
    }

    private fun dispatchResult(
        result: ProfileResult,
        callback: (UserProfile?, ApiError?) -> Unit,
    ) {
        // An Error whose error field is null, and any other result type, both reach the callback
        // as (null, null), so callers cannot tell these apart from an empty response.
        when (result) {
            is ProfileResult.Success -> callback(mapUserProfile(result.data), null)
            is ProfileResult.Error -> callback(null, result.error?.toApiError())
            else -> callback(null, null)
        }
    }

    /**
     * Null phone fields become empty strings, so BusinessInfo always gets non-null values.
     */
    private fun UserProfilePhone.toBusinessInfo(): BusinessInfo = BusinessInfo(
        number.orEmpty(),
        countryCode.orEmpty(),
        prefix.orEmpty(),
        type.orEmpty(),
    )

    /**
     * An empty string is always passed as the second BillingAddress argument.
     */
    private fun UserProfileAddress.toBillingAddress(): BillingAddress = BillingAddress(
        street.orEmpty(),
        "",
        suburb.orEmpty(),
        city.orEmpty(),
        state.orEmpty(),
        postcode.orEmpty(),
    )

    private fun mapUserProfile(profile: UserProfileItem): UserProfile {
        val userProfile = UserProfile()
        userProfile.adyenVerificationStatus = profile.adyenVerificationStatus
        userProfile.userId = profile.city
        userProfile.hashedUserId = profile.country
        userProfile.displayName = profile.bio
        userProfile.nickName = profile.timezone
        userProfile.userEmail = profile.username
        userProfile.hashedUserEmail = profile.about
        userProfile.hashedUserEmailHex = profile.locale
        userProfile.phoneNumber = profile.description
        userProfile.setPhoneNumberVerified(profile.isFullyVerified)
        userProfile.setPaymentsOptedIn(profile.isMarketingOptedIn)
        userProfile.userRegistrationDate = profile.facebookUrl
        userProfile.activeAdCount = profile.userId
        userProfile.historicalAdCount = profile.totalRatings
        userProfile.userLastActivityDate = profile.nickname
        userProfile.setEmailVerified(profile.isPrivateSeller)
        userProfile.profileImageUrl = profile.website
        // A missing optedIn value counts as enabled, so null gives true.
        userProfile.setUserPhotoEnabled(profile.optedIn ?: true)
        userProfile.setUserResponseTimeText(profile.displayName)
        userProfile.averageMessagingResponseTimeMS = profile.createdAt
        userProfile.setMessagingResponseRate(profile.totalSales)
        userProfile.socialProviders = profile.tags
        // Each gender maps to its same-named UserProfile value, and a null gender stays null.
        userProfile.gender = when (profile.gender) {
            UserProfileGender.MALE -> UserProfile.Gender.MALE
            UserProfileGender.FEMALE -> UserProfile.Gender.FEMALE
            UserProfileGender.UNKNOWN -> UserProfile.Gender.UNKNOWN
            null -> null
        }
        userProfile.ageRangeMin = profile.negativeRatingCount
        userProfile.ageRangeMax = profile.positiveRatingCount
        // A missing nested object leaves the matching UserProfile field null instead of an empty
        // object.
        userProfile.businessInfo = profile.verificationDetails?.toBusinessInfo()
        userProfile.billingAddress = profile.address?.toBillingAddress()
        // When badges is null, both email flags keep whatever defaults UserProfile sets.
        profile.badges?.let {
            userProfile.setSendMarketingEmail(it.marketingEmail)
            userProfile.setSendUpsellEmail(it.upsellEmail)
        }
        return userProfile
    }
}
