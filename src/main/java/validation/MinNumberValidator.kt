/*
 * Parses the text as a Double and fails unless it is at least min, or strictly above min when
 * inclusive is false.
 */
package validation

class MinNumberValidator(
    private val min: Double,
    private val errorMessage: String,
    private val inclusive: Boolean
) : Validator {
    override fun validate(text: String): String? {
        // Text that cannot be parsed fails too, so "abc" or "" returns errorMessage.
        val current = text.toDoubleOrNull()
        return if (current != null) {
            when {
                current.isAtLeast(min, inclusive) -> null
                else -> errorMessage
            }
        } else errorMessage
    }
}
