package ratings2

import app.profile.UserTag

/**
 * Maps a [UserTag] to [RatingData], or null when the tag has no id.
 */
fun UserTag.toRatingData(): RatingData? {
    // Missing name becomes empty and missing count zero; only id is required.
    return id?.let { tagId ->
        RatingData(displayName.orEmpty(), count ?: 0, tagId)
    }
}
