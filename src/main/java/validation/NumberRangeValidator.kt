/*
 * Checks a number against both bounds, and each bound can be inclusive or exclusive on its own.
 */
package validation

class NumberRangeValidator(
    private val min: Double,
    val max: Double,
    private val errorMessage: String,
    private val inclusiveMin: Boolean,
    private val inclusiveMax: Boolean,
) : Validator {
    override fun validate(text: String): String? {
        // Unlike the min and max validators, empty text passes here, while other text that cannot
        // be parsed fails. With min 1 exclusive and max 10 inclusive, "10" passes and "1" fails.
        if (text.isEmpty()) return null
        val current = text.toDoubleOrNull()
        return if (current != null) {
            when {
                current.isAtMost(max, inclusiveMax) && current.isAtLeast(min, inclusiveMin) -> null
                else -> errorMessage
            }
        } else errorMessage
    }
}
