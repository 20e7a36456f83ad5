/*
 * Checks text against a regular expression that it must match or must not match, depending on
 * ruleType.
 */
package validation

import com.ebay.app.syi.adform.viewmodel.viewdata.validation.RuleType

data class RegularExpressionValidator(
    private val regularExpression: String,
    private val errorMessage: String,
    private val ruleType: RuleType = RuleType.MustMatch,
    private val currentLengthPartOfError: Boolean = false,
) : Validator {
    /**
     * When currentLengthPartOfError is set, the length is appended, so "Too long" becomes "Too
     * long, current length is 12" for 12 characters.
     */
    private fun formatErrorMessage(text: String) = if (currentLengthPartOfError) errorMessage + ", current length is ${text.length}"
    else errorMessage

    /**
     * Empty text always passes. The Regex is compiled again on every call, and matches requires
     * the whole text to fit the pattern, not just a part of it.
     */
    override fun validate(text: String): String? =
        if (text.isEmpty()) null
        else {
            val shouldMatch: Boolean = Regex(regularExpression).matches(text)
            // true means the text breaks the rule
            val result: Boolean = when (ruleType) {
                RuleType.MustMatch -> !shouldMatch
                RuleType.MustNotMatch -> shouldMatch
            }
            if (result) formatErrorMessage(text)
            else null
        }
}
