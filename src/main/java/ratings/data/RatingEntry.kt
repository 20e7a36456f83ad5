package ratings.data

import com.ebay.app.ratings.models.RatingType

/**
 * One rating tag a user received: its key (e.g. POLITE) and the rating types it belongs to.
 */
data class RatingEntry(val key: String? = null, val ratingTypes: List<RatingType>? = null)
