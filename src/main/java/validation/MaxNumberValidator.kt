/*
 * Parses the text as a Double and fails unless it is at most max, or strictly below max when
 * inclusive is false.
 */
package validation

class MaxNumberValidator(
    private val max: Double,
    private val errorMessage: String,
    private val inclusive: Boolean
) : Validator {
    override fun validate(text: String): String? {
        // Text that cannot be parsed fails too, so "abc" or "" returns errorMessage.
        val current = text.toDoubleOrNull()
        return if (current != null) {
            when {
                current.isAtMost(max, inclusive) -> null
                else -> errorMessage
            }
        } else errorMessage
    }
}
