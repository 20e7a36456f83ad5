package com.ebay.app.velbemex.ui.v2.sellerprofile

import com.ebay.app.velbemex.viewmodels.VelbeMexPosterData
import ads.dto.SellerProfileBadgeDto
import ads.dto.SellerProfileResponse
import seller.profile.SellerProfileSectionData

/**
 * Builds a [SellerProfileSectionData] from the raw API responses.
 *
 * Values from [profileResponse] take precedence over [posterData] where both provide them.
 *
 * @param posterData Poster fields ([VelbeMexPosterData.name] and [VelbeMexPosterData.memberSince]).
 *                   Pass `null` when only [profileResponse] is available.
 * @param profileResponse Seller profile response.
 *                        Pass `null` when only [posterData] is available.
 * @param website Seller website URL, or `null` when none is configured.
 * @return Fully resolved [SellerProfileSectionData] ready for rendering
 */
fun buildProfile(
    posterData: VelbeMexPosterData?,
    profileResponse: SellerProfileResponse?,
    website: String?,
): SellerProfileSectionData {
    // Read once so hasRatings and totalRatingCount always agree; a missing profile or rating
    // counts as zero.
    val totalRatingCount = profileResponse?.userProfileRating?.totalRatingCount ?: 0

    // An empty poster image URL becomes null, but an empty profile photo URL or joined label from
    // the response is kept, since only null falls back.
    return SellerProfileSectionData(
        name = posterData?.name.orEmpty(),
        profileImageUrl = profileResponse?.profilePhotoUrl
            ?: posterData?.profileImageUrl?.takeIf { it.isNotEmpty() },
        memberSince = profileResponse?.joinedLabel
            ?: posterData?.memberSince.orEmpty(),
        verificationLevel = VelbeMexVerificationLevel.fromLevel(
            profileResponse?.verificationLevel,
        ),
        badgeType = resolveBadgeType(profileResponse?.userProfileRating?.badges),
        isPhoneVerified = profileResponse?.userPhoneVerification?.phoneVerified == true,
        isPaymentsOptedIn = profileResponse?.paymentsOptedIn == true,
        overallRating = profileResponse?.userProfileRating?.overallRating ?: 0.0,
        hasRatings = totalRatingCount > 0,
        totalRatingCount = totalRatingCount,
        userId = posterData?.randomUserId?.toString().orEmpty(),
        website = website,
    )
}

/**
 * Resolves which badge type to display from the user profile rating badges.
 *
 * Priority:
 * 1. `HIGHLY_RATED` → [VelbeMexBadgeType.Trophy]
 * 2. `SHIELD` → [VelbeMexBadgeType.Shield]
 * 3. Otherwise → `null` (no badge)
 */
private fun resolveBadgeType(
    badges: List<SellerProfileBadgeDto>?,
): VelbeMexBadgeType? {
    if (badges.isNullOrEmpty()) return null

    // Badges with a null id are skipped, and the ids are matched exactly, with case counting,
    // unlike the status parsers.
    val ids = badges.mapNotNull { it.id }
    return when {
        ids.contains("HIGHLY_RATED") -> VelbeMexBadgeType.Trophy
        ids.contains("SHIELD") -> VelbeMexBadgeType.Shield
        else -> null
    }
}
