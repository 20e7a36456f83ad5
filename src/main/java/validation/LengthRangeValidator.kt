/*
 * Passes only when the length falls within min..max, with both ends inclusive.
 */
package validation

data class LengthRangeValidator(
    private val min: Int,
    val max: Int,
    private val errorMessage: String
) : Validator {
    override fun validate(text: String): String? =
        if (text.length in min..max) null
        else errorMessage
}
