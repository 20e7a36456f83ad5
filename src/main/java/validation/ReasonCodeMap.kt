package validation

/**
 * One regex option of a white-list constraint: text matching fullRegex is valid; text matching
 * only prefixRegex gets errorMessage.
 */
data class ReasonCodeMap(
    val prefixRegex: String,
    val fullRegex: String,
    val errorMessage: String,
)
