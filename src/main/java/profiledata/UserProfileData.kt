package profiledata

import ratings.RatingSummary

/**
 * The parts of a user's profile the profile view model reads: the user's rating summary, null when
 * the user has none.
 */
data class UserProfileData(val ratingSummary: RatingSummary? = null)
