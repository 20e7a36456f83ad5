/*
 * Converts a UserProfileResponse into UserProfileData and replaces nullable response fields with
 * defaults. Missing counts become 0, flags are true only when the response holds exactly true, and
 * the badge list is reduced to one BadgeType.
 */
package app.profile2

import app.profile.UserBadge
import app.profile.UserProfileResponse
import com.velderex.profile.ui.userprofile.BadgeType

/**
 * Picks one badge by priority. HIGHLY_RATED beats SHIELD, so a list with both gives Trophy. A null
 * list, or one with neither id, gives null.
 */
private fun resolveBadgeType(badges: List<UserBadge>?): BadgeType? {
    if (badges == null) return null
    if (badges.isNotEmpty() && badges.any { badge -> badge.id == "HIGHLY_RATED" })
        return BadgeType.Trophy

    if (badges.isNotEmpty() && badges.any { badge -> badge.id == "SHIELD" })
        return BadgeType.Shield

    return null
}

internal fun UserProfileResponse.toUserProfileData() = UserProfileData(
    userName = displayName,
    pictureUri = profilePhotoUrl,
    badgeType = resolveBadgeType(userProfileRating?.badges),
    activity = activeLabel,
    suburb = suburb.orEmpty(),
    activeListing = activeListingCount ?: 0,
    recentlySold = soldListingCount ?: 0,
    joiningDate = joinedLabel,
    phoneVerified = userPhoneVerification?.phoneVerified == true,
    paypalLinked = paypalP2PLinked == true,
    isProSeller = proseller == true,
    proSellerId = prosellerId,
    proSellerName = prosellerName,
    gumtreePay = paymentsOptedIn == true
)
