package validation

/**
 * Validator for alphanumeric input: the text passes only when every character is a letter or a
 * digit; otherwise [errorMessage] is returned.
 */
data class TextValidator(private val errorMessage: String) : Validator {
    override fun validate(text: String): String? =
        if (text.all { it.isLetterOrDigit() }) null else errorMessage
}
