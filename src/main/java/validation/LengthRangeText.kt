/*
 * Cuts content to the validator's max characters, so max 5 turns "abcdefg" into "abcde"; a null
 * validator leaves it unchanged.
 */
package validation

fun LengthRangeValidator?.truncateToMaxLength(content: String): String =
    this?.let {
        if (content.length <= this.max) content
        else content.substring(0, max)
    }
        ?: content

fun String.truncateToMaxLength(validator: LengthRangeValidator?): String = validator.truncateToMaxLength(this)
