/*
 * Holds everything a seller profile section displays: identity, verification, badge, rating and
 * review figures, and flags that switch parts on.
 */
package seller.profile

import com.ebay.app.velbemex.ui.v2.sellerprofile.VelbeMexBadgeType
import com.ebay.app.velbemex.ui.v2.sellerprofile.VelbeMexVerificationLevel

/**
 * Profile image, badge and website may be null; every other field is required.
 */
internal data class VelbeMexSellerProfileSectionData(
    val name: String,
    val profileImageUrl: String?,
    val memberSince: String,
    val verificationLevel: VelbeMexVerificationLevel,
    val badgeType: VelbeMexBadgeType?,
    val phoneVerified: Boolean,
    val gumtreePay: Boolean,
    val overallRating: Double,
    val numberOfReviews: Int,
    val shouldShowReviews: Boolean,
    val randomUserId: String,
    val website: String?,
)
