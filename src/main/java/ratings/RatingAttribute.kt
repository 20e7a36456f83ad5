package ratings

/**
 * One rating attribute (a tag the rater can pick): its id, its name as sent back with the rating,
 * and the label shown on its chip.
 */
data class RatingAttribute(
    val id: String,
    val name: String,
    val label: String,
)
