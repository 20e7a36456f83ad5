/*
 * Connects the ad-saving hook to the rating flow. Saving an ad builds an AdInfo and opens the
 * potential-buyers screen with this instance's rating source. Observing reports whether the
 * repository lists any buyer the seller has not rated yet.
 */
package com.app.user_ratings.di

import android.content.Context
import app.errors.ApiResult
import com.app.user_ratings.models.AdInfo
import com.app.user_ratings.models.RatingSource
import com.app.user_ratings.repositories.PotentialBuyersRepository
import com.app.user_ratings.ui.PotentialBuyersActivity
import com.velderex.ads.AdDetails
import app.ads.actions.AdSavingActions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.ads2.firstImageUrl

class RatingUserFunctionImpl(
    private val potentialBuyersRepository: PotentialBuyersRepository,
    private val ratingSource: RatingSource
) : AdSavingActions {

    override fun saveAd(context: Context, userId: String, adDetails: AdDetails) {

        // A missing title becomes an empty string, price and image may stay null, and the caller's
        // userId is recorded as the seller.
        val potentialBuyerAdInfo = AdInfo(
            adId = adDetails.id,
            title = adDetails.title ?: "",
            price = adDetails.price?.amount,
            imageUrl = adDetails.firstImageUrl,
            sellerId = userId
        )
        PotentialBuyersActivity.start(context, potentialBuyerAdInfo, ratingSource)
    }

    /**
     * This is a cold flow, so each collection makes a fresh repository call and emits exactly one
     * value.
     */
    override fun observeAdSaved(userId: String, adId: String): Flow<Boolean> = flow {
        val result = potentialBuyersRepository.fetchPotentialBuyers(userId, adId)
        val hasUnrated = when (result) {
            is ApiResult.Success -> {
                // An error, a null list or an empty list all give false. A buyer whose
                // sellerAlreadyRated is null counts as unrated, because only true excludes it.
                result.data.potentialBuyersList?.any { it.sellerAlreadyRated != true } ?: false
            }
            is ApiResult.Error -> false
        }
        emit(hasUnrated)
    }
}
