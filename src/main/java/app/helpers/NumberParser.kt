/*
 * Parses text as Int, trying integer then float parsing before falling back to the caller's
 * default. For example, "3.7" gives 3, because the float-to-int conversion truncates toward zero.
 */
package app.helpers

import android.text.TextUtils

object NumberParser {
    fun parseNumberOrDefault(str: String, defaultValue: Int): Int {
        if (TextUtils.isEmpty(str)) {
            return defaultValue
        }
        var result = defaultValue

        try {
            result = str.toInt()
        } catch (nfe: NumberFormatException) {
            try {
                result = str.toFloat().toInt()
            } catch (nfe2: NumberFormatException) {
                // Not a number: keep the default value.
            }
        }

        return result
    }
}
