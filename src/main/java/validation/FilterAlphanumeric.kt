/*
 * Removes every character that is not a letter or digit, but only when a TextValidator is given;
 * with null, the content comes back unchanged.
 */
package validation

fun TextValidator?.filterAlphanumeric(content: String): String = if (this == null) content else {
    buildString {
        for (i in 0 until content.length) {
            val character = content[i]
            if (Character.isLetterOrDigit(character)) {
                append(character)
            }
        }
    }
}

fun String.filterAlphanumeric(validator: TextValidator?): String = validator.filterAlphanumeric(this)
