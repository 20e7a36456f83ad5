/*
 * Groups profile, info, about and rating data into one value. Every part except ratingSummary may
 * be null.
 */
package app.profile2

import app.profile.about.AboutData
import ratings2.RatingData
import com.velderex.profile.ui.reviews.viewmodel.RatingSummaryItem

data class UserProfileDataAndDetails(
    val userProfileData: UserProfileData?,
    val userInfoData: UserInfoData?,
    val aboutData: AboutData?,
    val rating: List<RatingData>?,
    val ratingSummary: List<RatingSummaryItem>
)
