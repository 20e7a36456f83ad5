/*
 * Same truncation keyed on a LengthMaxValidator: take keeps the first max characters, and null
 * leaves the content unchanged.
 */
package validation

fun LengthMaxValidator?.truncateToMaxLength(content: String): String =
    this?.let {
        if (content.length <= this.max) content
        else content.take(max)
    }
        ?: content

fun String.truncateToMaxLength(validator: LengthMaxValidator?): String = validator.truncateToMaxLength(this)
