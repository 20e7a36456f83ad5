package ratings

/**
 * Body of a rating sent for a conversation.
 */
class RatingRequest(val rating: Int, val tags: List<String>? = null, val comment: String? = null)
