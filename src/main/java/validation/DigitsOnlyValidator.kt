/*
 * Fails with errorMessage unless every character is a digit, and empty text passes.
 */
package validation

import android.text.TextUtils

class DigitsOnlyValidator(private val errorMessage: String) : Validator {
    override fun validate(text: String): String? =
        if (TextUtils.isDigitsOnly(text)) null
        else errorMessage
}
