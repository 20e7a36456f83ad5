/*
 * Maps a UserProfileResponse into a flat seller-profile record. toProfileData reads the nullable
 * rating block once, takes the review count and the review visibility from it, and converts the
 * numeric level through VerificationLevel.fromLevel.
 */
package com.ebay.app.domain.vip.ui.views.utilities

import app.ads.share.toBadgeType
import app.ad.details.UserProfileResponse

object ServiceSellerProfileMapper {

  fun toProfileData(response: UserProfileResponse): ServiceSellerProfileData {
    val rating = response.userProfileRating
    // A missing rating block counts as zero reviews, which also hides the reviews.
    val numberOfReviews = rating?.totalRatingCount ?: 0

    // Null flags count as false. A null or unknown level maps to None.
    return ServiceSellerProfileData(
      gumtreePay = response.paymentsOptedIn == true,
      phoneVerified = response.userPhoneVerification?.phoneVerified == true,
      numberOfReviews = numberOfReviews,
      shouldShowReviews = numberOfReviews > 0,// Don't show reviews if number of review = 0.
      overallRating = rating?.overallRating ?: 0.0,
      verificationLevel = VerificationLevel.fromLevel(response.verificationLevel),
      badgeType = response.userProfileRating?.badges.toBadgeType(),
      profilePhotoUrl = response.profilePhotoUrl ?: ""
    )
  }

  data class ServiceSellerProfileData(
    val gumtreePay: Boolean,
    val phoneVerified: Boolean,
    val numberOfReviews: Int,
    val shouldShowReviews: Boolean,
    val overallRating: Double,
    val verificationLevel: VerificationLevel,
    val badgeType: BadgeType?,
    val profilePhotoUrl: String
  )

}
