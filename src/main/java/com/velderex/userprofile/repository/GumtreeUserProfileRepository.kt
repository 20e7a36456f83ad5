package com.velderex.userprofile.repository

import app.api.result.ApiOutcome
import app.api.result.ApiServiceFactory
import app.cache2.TimedCache
import logging.Logger
import app.network.error.ApiError
import app.prefs.UserPrefs
import com.velderex.userprofile.api.profile.PublicUserProfileService
import com.velderex.userprofile.api.profile.UserProfileService
import com.velderex.userprofile.api.ratings.RatingsService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import userprofile.PublicUserProfile
import userprofile.UserProfile2
import userprofile.ratings.ProfileMapper
import userprofile.ratings.UserBadgeRating
import userprofile.ratings.model.ProfileResult
import userprofile.ratings.model.RatingsDateFormatter
import userprofile.ratings.model.UserProfileItem

/**
 * Repository responsible for fetching and caching user profile data.
 *
 * This class keeps track of the logged-in user's profile and other
 * users that have been loaded.
 *
 * @property apiClient Provides access to Gumtree API services.
 */
class GumtreeUserProfileRepository(
    private val apiClient: ApiServiceFactory,
    private val ratingsConfig: ProfileMapper,
    private val loginPreferences: UserPrefs,
    private val profileStringFormatter: RatingsDateFormatter,
    private val adCache: TimedCache<String, UserProfileItem> = TimedCache(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Each service is created on first use and then reused.
     */
    private val userProfileService: UserProfileService by lazy {
        apiClient.createPapiService(UserProfileService::class.java)
    }

    private val publicUserProfileService: PublicUserProfileService by lazy {
        apiClient.createPapiV2Service(PublicUserProfileService::class.java)
    }

    private val ratingsService: RatingsService by lazy {
        apiClient.createPapiService(RatingsService::class.java)
    }

    private fun fetchMyProfile(userId: String) = fetchProfileFlow(userId) {
        userProfileService.getMyProfile()
    }

    private fun fetchUserProfile(userId: String) = fetchProfileFlow(userId) {
        userProfileService.getUserProfile(userId)
    }

    private fun fetchProfileFlow(
        userId: String,
        apiCall: suspend () -> UserProfile2
    ): Flow<ProfileResult> = flow<UserProfile2> {
        // The API call runs only when the flow is collected, and catch turns any exception into
        // ProfileResult.Error, so callers never see a throw. Callers reach this only on a cache
        // miss, so the rating here is null until loadRatings fills it.
        emit(apiCall())
    }.map<UserProfile2, ProfileResult> { userProfile ->
        ProfileResult.Success(
            data = UserProfileItem(
                userProfile = userProfile,
                profileStringFormatter = profileStringFormatter,
                ratingsConfig = ratingsConfig,
                userBadgeRating = adCache.get(userId)?.userBadgeRating
            )
        )
    }.catch { e ->
        emit(
            ProfileResult.Error(
                error = ApiError.fromThrowable(e)
            )
        )
    }

    /**
     * Updates and saves the profile for the currently authenticated user.
     *
     * Loads the latest profile if none is cached and applies the
     * provided field changes before saving.
     */
    suspend fun updateMyProfile(
        userId: String,
        displayName: String?,
        phoneNumber: String?,
        photoUrl: String?
    ): ProfileResult {
        // Use the cache first and fetch only on a miss. A failed fetch returns an Error with no
        // details.
        val models = getCachedProfile(userId)?.userProfile
            ?: (fetchMyProfile(userId).first() as? ProfileResult.Success)?.data?.userProfile
            ?: return ProfileResult.Error()

        // A null displayName keeps the old name, but phoneNumber and photoUrl are taken as passed,
        // so null clears them.
        val updatedProfile = models.copy(
            displayName = displayName ?: models.displayName,
            phoneNumber = phoneNumber,
            profilePhotoUrl = photoUrl,
            // Disable the photo flag when the photo is removed
            profilePhotoEnabled = if (photoUrl == null && models.profilePhotoEnabled == true) false else null
        )
        return saveProfile(userId, updatedProfile)
    }

    suspend fun saveProfile(userId: String, profile: UserProfile2): ProfileResult =
        withContext(ioDispatcher) {
            try {
                val userProfile = userProfileService.updateMyProfile(profile)

                // Use the cached rating, else load it
                val cachedRating = adCache.get(userId)?.userBadgeRating ?: loadRatings(userId).first()

                // Always create a new UserProfileItem
                val item = UserProfileItem(
                    userProfile,
                    profileStringFormatter,
                    ratingsConfig,
                    userBadgeRating = cachedRating
                )

                // The cache is replaced only after the update call returned. On any exception the
                // old entry stays.
                adCache.put(userId, item)

                ProfileResult.Success(item)
            } catch (e: Throwable) {
                ProfileResult.Error(ApiError.fromThrowable(e))
            }
        }

    /**
     * Returns cached profile data for the given user if available.
     */
    fun getCachedProfile(userId: String?): UserProfileItem? = userId?.let { adCache.get(it) }

    /**
     * Returns the cached profile of the currently logged-in user.
     */
    fun getCachedMyProfile(): UserProfileItem? = getCachedProfile(loginPreferences.userId)

    /**
     * Loads a profile for either the current or a viewed user.
     *
     * The result indicates whether the request succeeded or failed.
     */
    suspend fun getProfile(userId: String): ProfileResult =
        withContext(ioDispatcher) {
            // Each source flow emits once, so the first combined value is the complete result.
            loadProfile(userId).first()
        }

    /**
     * Fetches a public user profile by its ID.
     * Always performs a network request — no caching.
     */
    suspend fun getPublicUserProfile(userId: String): ApiOutcome =
        withContext(ioDispatcher) {
            try {
                val profile = publicUserProfileService.getPublicUserProfile(userId)
                ApiOutcome.Success("", profile)
            } catch (e: Throwable) {
                ApiOutcome.Error(ApiError.fromThrowable(e))
            }
        }

    /** Drops the cached profile of [userId], so the next load fetches it again. */
    fun refreshProfile(userId: String) {
        adCache.remove2(userId)
    }

    fun loadProfile(userId: String): Flow<ProfileResult> {
        val cached = adCache.get(userId)

        val profileFlow: Flow<ProfileResult> = when {
            cached != null -> {
                flowOf(ProfileResult.Success(cached))
            }
            loginPreferences.userId == userId -> {
                fetchMyProfile(userId)
            }
            else -> {
                fetchUserProfile(userId)
            }
        }

        // combine emits only after both flows have emitted once, so a cached profile still waits
        // for a fresh rating. The rating is written into the item in place and the item is
        // re-cached, so the cached copy always carries the latest rating, or null if it failed.
        return profileFlow.combine(loadRatings(userId)) { profileResult, rating ->
            if (profileResult is ProfileResult.Success) {
                profileResult.data.userBadgeRating = rating
                adCache.put(userId, profileResult.data)
            }
            profileResult
        }
    }

    /**
     * This removes the entry, so the next loadProfile for this user fetches again.
     */
    fun getCachedProfileCopy(userId: String?): UserProfileItem? = userId?.let { adCache.remove2(it) }

    private fun loadRatings(userId: String): Flow<UserBadgeRating?> {
        // A non-numeric ID never reaches the ratings service and yields a null rating instead.
        val uId = userId.toLongOrNull()
        return if (uId != null) {
            flow<UserBadgeRating?> {
                // Any failure is logged and turned into a null rating, so this flow never throws
                // and never blocks combine or saveProfile.
                emit(ratingsService.getUserProfileRating(uId))
            }.catch { e ->
                Logger.e(e, "Error getting user rating")
                emit(null)
            }
        } else {
            flowOf(null)
        }
    }
}
