/*
 * Returns null when the text fully matches any item's fullRegex. Otherwise it returns the
 * errorMessage of the first item whose prefixRegex matches, falling back to generalErrorMessage.
 */
package validation

class RegexErrorResolver(
    private val items: List<ReasonCodeMap>,
    private val generalErrorMessage:String,
) : Validator {

    override fun validate(text: String): String? {
        items.forEach { item ->
            if (Regex(item.fullRegex).matches(text)) return null
        }

        return items.firstOrNull { item ->
            Regex(item.prefixRegex).matches(text)
        }?.errorMessage ?: generalErrorMessage
    }
}
