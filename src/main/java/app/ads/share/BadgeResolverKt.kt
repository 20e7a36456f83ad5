/*
 * Maps a nullable badge list to one badge type: any HIGHLY_RATED id yields a trophy ahead of
 * SHIELD's shield, while null or unmatched lists yield null.
 */
package app.ads.share

import app.ad.details.UserBadge
import com.ebay.app.domain.vip.ui.views.utilities.BadgeType

fun List<UserBadge>?.toBadgeType(): BadgeType? {
    return resolveBadgeType(this)
}

private fun resolveBadgeType(badges: List<UserBadge>?): BadgeType? {
    if (badges == null) {
        return null
    }
    return when {
        badges.any { it.id == "HIGHLY_RATED" } -> BadgeType.Trophy
        badges.any { it.id == "SHIELD" } -> BadgeType.Shield
        else -> null // Not eligible for a badge
    }
}
