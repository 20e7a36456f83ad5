/*
 * Converts a profile response into UserInfoData, turning nullable flags into false, dropping
 * non-positive counts and hiding pro seller details unless the user is a pro seller. The badge is
 * chosen by findBadgeType and the numeric level goes through VerificationLevel.fromLevel.
 */
package com.velderex.profile.ui.userprofile

import app.profile.UserBadge
import app.profile.UserProfileResponse
import app.profile2.UserInfoData

fun UserProfileResponse.toUserProfile(): UserInfoData {
    // A missing verification object and a null flag both give false.
    val isPhoneVerified = userPhoneVerification?.phoneVerified == true

    // proseller is nullable, so compare against true
    val isProSeller      = proseller == true
    val displayName      = this.displayName
    val profilePhotoUrl  = this.profilePhotoUrl

    val ratingDetails   = this.userProfileRating
    // Null rating details give a null badge and a null rating.
    val badgeType       = findBadgeType(ratingDetails?.badges)
    val rating          = ratingDetails?.overallRating
    // Falls back to the count from the rating details
    val totalRatingCount = this.totalRatingCount ?: ratingDetails?.totalRatingCount

    val activeLabel  = this.activeLabel
    val joinedLabel  = this.joinedLabel

    val selectedLocation = this.suburb

    // Non-positive counts are treated as absent
    val adsCount = this.activeListingCount?.takeIf { it > 0 }
    // For example, a sold count of 0 becomes null, while 3 stays 3.
    val soldCount = this.soldListingCount?.takeIf { it > 0 }

    // Pro seller details are only exposed for pro sellers
    val proSellerId   = this.prosellerId?.takeIf { isProSeller }?.let { it.toString() }
    val proSellerName = this.prosellerName?.takeIf { isProSeller }

    // Payments opt-in is turned into a plain flag like proseller, and shipping is always reported
    // as false.
    return UserInfoData(
        userName = displayName,
        pictureUri = profilePhotoUrl,
        badgeType = badgeType,
        verificationLevel = VerificationLevel.fromLevel(verificationLevel),
        rating = rating,
        ratingTotal = totalRatingCount,
        lastActiveText = activeLabel,
        location = selectedLocation,
        activeListing = adsCount,
        recentlySold = soldCount,

        joiningDate = joinedLabel,
        phoneVerified = isPhoneVerified,

        gumtreePay = paymentsOptedIn == true,

        offersShipping = false,

        proSeller       = isProSeller,
        proSellerId       = proSellerId,
        proSellerName  = proSellerName,
        sellerId = this.userId
    )
}

private fun findBadgeType(badges: List<UserBadge>?): BadgeType? {
    // A null list and a list with neither id both give null.
    if (badges == null) return null
    // The highly rated badge takes precedence over the shield badge
    return when {
        // A list holding both SHIELD and HIGHLY_RATED gives Trophy.
        badges.any { it.id == "HIGHLY_RATED" } -> BadgeType.Trophy
        badges.any { it.id == "SHIELD" }       -> BadgeType.Shield
        else                                   -> null
    }
}
