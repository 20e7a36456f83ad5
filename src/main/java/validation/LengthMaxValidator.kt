/*
 * Fails when the text is longer than max, so exactly max characters still passes.
 */
package validation

data class LengthMaxValidator(val max: Int, private val errorMessage: String)  : Validator {
    override fun validate(text: String): String? =
        if (text.length > max) errorMessage
        else null
}
