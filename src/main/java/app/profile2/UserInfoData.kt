/*
 * Holds a profile's display fields as one immutable value. Most fields are nullable, so readers
 * must handle missing data. The verification level and the phone, pay, shipping and pro-seller
 * flags are always present.
 */
package app.profile2

import com.velderex.profile.ui.userprofile.BadgeType
import com.velderex.profile.ui.userprofile.VerificationLevel

data class UserInfoData(
    val userName: String?,
    val pictureUri: String?,
    val badgeType: BadgeType?,
    val verificationLevel: VerificationLevel,
    val rating: Double?,
    val ratingTotal: Long?,
    val lastActiveText: String?,
    val location: String?,
    val activeListing: Long?,
    val recentlySold: Long?,
    val joiningDate: String?,
    val phoneVerified: Boolean,
    val gumtreePay: Boolean,
    val offersShipping: Boolean,
    val proSeller: Boolean,
    val proSellerId: String?,
    val proSellerName: String?,
    val sellerId: Long?
) {
    /**
     * Computed on every read, so it always follows verificationLevel. Any level other than None
     * counts as verified.
     */
    val isVerified: Boolean
        get() = verificationLevel != VerificationLevel.None
}
