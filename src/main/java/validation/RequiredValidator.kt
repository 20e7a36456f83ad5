/*
 * Fails on empty or whitespace-only text, so "  " returns errorMessage.
 */
package validation

class RequiredValidator(val errorMessage: String) : Validator {
    override fun validate(text: String): String? =
        if (text.isBlank()) errorMessage
        else null
}
