/*
 * Maps a profile response to UserProfileData, deriving the badge and the verification level.
 */
package com.ebay.app.domain.myads.ui.priralio.userprofile

import app.user.profile.UserProfileResponse
import myads.userprofile.UserProfileData

/**
 * Only a phoneVerified value of true gives SolidCheck; false, null or a missing verification
 * object give no badge.
 */
private fun UserProfileResponse.resolveBadgeType(): BadgeType? {
    return if (this.userPhoneVerification?.phoneVerified == true) BadgeType.SolidCheck else null
}

fun UserProfileResponse.toUserProfile(): UserProfileData = UserProfileData(
    displayName = displayName,
    photoUrl = profilePhotoUrl,
    badgeType = resolveBadgeType(),
    badgeLabel = joinedLabel,
    joinedLabel = joinedLabel,
    verificationLevel = VerificationLevel.fromLevel(verificationLevel),
)
