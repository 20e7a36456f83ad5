/*
 * Fails when the text is shorter than min, so empty text fails whenever min is above zero.
 */
package validation

data class LengthMinValidator(private val min: Int, private val errorMessage: String) : Validator {
    override fun validate(text: String): String? =
        if (text.length >= min) null
        else errorMessage
}
