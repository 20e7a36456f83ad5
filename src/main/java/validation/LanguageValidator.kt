/*
 * Rejects text that contains an @ or any character outside a fixed allowed set.
 */
package validation

data class LanguageValidator(private val errorMessage: String = "Unsupported characters detected. Please update your text to continue."): Validator {
    override fun validate(text: String): String? {
        // The text is trimmed first, so blank input passes and leading or trailing whitespace is
        // never checked.
        val value = text.trim()
        if (value.isEmpty()) return null

        if (value.contains("@")) return errorMessage

        // matches requires the whole trimmed string to fit the pattern, so one disallowed
        // character anywhere fails the check.
        return if (value.matches(ALLOWED_PATTERN)) {
            null
        } else {
            errorMessage
        }
    }

    companion object {
        private val ALLOWED_PATTERN =
            Regex("^[A-Za-z0-9.,'\"!?()\\-:;&/\\s\u2019\u2018\u201c\u201d\u2013\u2014\u2026\u2022\u00b7\\u2011\\+X/=\\%\\^\\[\\],\\*\\$#{}]*$")
    }
}
