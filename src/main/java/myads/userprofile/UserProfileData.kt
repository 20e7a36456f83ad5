package myads.userprofile

import com.ebay.app.domain.myads.ui.priralio.userprofile.BadgeType
import com.ebay.app.domain.myads.ui.priralio.userprofile.VerificationLevel

/**
 * The seller's own profile as the My Ads header shows it: name, photo, the verification badge and
 * its label, the "joined" line and the verification level.
 */
data class UserProfileData(
    val displayName: String?,
    val photoUrl: String?,
    val badgeType: BadgeType?,
    val badgeLabel: String?,
    val joinedLabel: String?,
    val verificationLevel: VerificationLevel,
)
