package reputation

import com.ebay.app.R

/**
 * A user's reputation badge: its id and the label shown next to its image.
 */
data class Badge(val id: String? = null, val label: String? = null) {
    companion object {
        /** A HIGHLY_RATED badge shows its image; any other badge, or none, has no type. */
        @JvmStatic
        fun badgeTypeOf(badge: Badge?): BadgeType2? = when (badge?.id) {
            "HIGHLY_RATED" -> BadgeType2.ImageBadgeType(R.drawable.ic_highly_rated)
            else -> null
        }
    }
}
