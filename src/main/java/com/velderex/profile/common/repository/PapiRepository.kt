/*
 * Wraps each PapiService call in a cold Flow that emits one response and maps it to a UI model.
 * Nothing is requested until a collector subscribes, and every new collection calls the service
 * again. Exceptions thrown by the service reach the collector through the flow. The injected
 * service is the only state, shared by all methods.
 */
package com.velderex.profile.common.repository

import app.profile.about.toAboutData
import com.velderex.profile.common.api.PapiService
import com.velderex.profile.ui.reviews.viewmodel.ReviewList
import com.velderex.profile.ui.reviews.viewmodel.ReviewSortType
import com.velderex.profile.ui.reviews.viewmodel.toRatingSummaryItems
import com.velderex.profile.ui.reviews.viewmodel.toReviewList
import com.velderex.profile.ui.userprofile.toUserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import listings.ProfileListingState
import listings.toProfileListingState
import app.profile2.UserProfileDataAndDetails
import app.profile2.toUserProfileData
import ratings2.toRatingData

class PapiRepository(
    private val papiService: PapiService
) {

    /**
     * Combines several mappings of a single response into one object; aboutData is null when
     * businessInfo is missing.
     */
    internal fun getUserProfile(userId: String): Flow<UserProfileDataAndDetails> =
        flow {
            emit(papiService.getUserProfile(userId))
        }.map { userProfileResponse ->
            val userProfileData = userProfileResponse.toUserProfileData()
            val userInfoData = userProfileResponse.toUserProfile()
            val aboutData = userProfileResponse.businessInfo?.toAboutData()
            // Tags are kept unless proseller is true (false or null both pass); null entries are
            // dropped, so a pro seller or absent rating gives null instead of a list.
            val ratingTags =
                userProfileResponse.takeIf { it.proseller != true }?.userProfileRating?.tags?.mapNotNull { tag ->
                    tag?.toRatingData()
                }
            // Unlike the tags, the summary is built regardless of proseller.
            val ratingInsightSummary =
                userProfileResponse.userProfileRating?.ratingAttributeScores.toRatingSummaryItems()

            UserProfileDataAndDetails(
                userProfileData = userProfileData,
                userInfoData = userInfoData,
                aboutData = aboutData,
                rating = ratingTags,
                ratingSummary = ratingInsightSummary
            )
        }

    fun loadActiveListing(userId: String, page: Int = 0): Flow<ProfileListingState> = flow {
        // page is sent unchanged, with 10 items per request.
        emit(papiService.getActiveListingAds(userId, page = page, size = 10))
    }.map { response -> response.toProfileListingState() }


    /**
     * The enum is converted to its apiValue before the request, and the mapped result may be null,
     * as the return type allows.
     */
    fun loadRatingPanelData(
        userId: String,
        page: Int = 0,
        sortType: ReviewSortType = ReviewSortType.DEFAULT
    ): Flow<ReviewList?> = flow {
        emit(
            papiService.getRatingDetails(
                userId,
                page = page,
                size = 10,
                sortType = sortType.apiValue
            )
        )
    }.map { response -> response.toReviewList() }

    /**
     * Uses the same page size and mapping as loadActiveListing, but for sold ads.
     */
    fun loadSoldListing(userId: String, page: Int = 0): Flow<ProfileListingState> = flow {
        emit(papiService.getSoldListingAds(userId, page = page, size = 10))
    }.map { response -> response.toProfileListingState() }
}
