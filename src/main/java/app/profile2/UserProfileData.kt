/*
 * Immutable profile summary built by toUserProfileData. The listing counts are never null, and the
 * last four fields fall back to null or false when a caller leaves them out.
 */
package app.profile2

import com.velderex.profile.ui.userprofile.BadgeType

data class UserProfileData(
    val userName: String?,
    val pictureUri: String?,
    val badgeType: BadgeType?,
    val activity: String?,
    val suburb: String?,
    val activeListing: Long,
    val recentlySold: Long,
    val joiningDate: String?,
    val phoneVerified: Boolean,
    val paypalLinked: Boolean,
    val isProSeller: Boolean,
    val proSellerId: Long? = null,
    val proSellerName: String? = null,
    val gumtreePay: Boolean = false,
    val offerShipping: Boolean = false
)
