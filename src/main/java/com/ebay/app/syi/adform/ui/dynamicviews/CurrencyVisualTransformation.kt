/*
 * Shows a field's raw input as a prefixed amount with thousands separators and two decimals, while
 * the stored text stays as typed. filter formats through formatWithPrefix and pairs the result
 * with CurrencyOffsetMapping.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import android.icu.text.DecimalFormat
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import java.math.BigDecimal

class CurrencyVisualTransformation(
    private val prefix: String
) : VisualTransformation {

    private fun formatWithPrefix(prefix: String, input: String): String {
        val cleanString = input.replace("[^\\d.]".toRegex(), "")
        return try {
            // Text that is still not a number after cleaning, such as "1.2.3", shows as zero;
            // "1234.5" becomes the prefix plus "1,234.50".
            val bigValue = cleanString.toBigDecimalOrNull() ?: BigDecimal.ZERO
            val formatter = DecimalFormat("#,##0.00")
            prefix + formatter.format(bigValue)
        } catch (e: Exception) {
            "\$0.00"
        }
    }

    override fun filter(text: AnnotatedString): TransformedText {
        // Empty input skips formatting, so an empty field shows neither prefix nor zero.
        if (text.isEmpty()) return TransformedText(
            text = text,
            offsetMapping = OffsetMapping.Identity
        )

        val result = formatWithPrefix(prefix, text.text)
        return TransformedText(
            text = AnnotatedString(result),
            offsetMapping = CurrencyOffsetMapping(result, text)
        )
    }

    class CurrencyOffsetMapping(
        private val transformed: String,
        private val original: AnnotatedString
    ) : OffsetMapping {
        /**
         * Each offset maps to the end of the other text, keeping the cursor after the last
         * character.
         */
        override fun transformedToOriginal(offset: Int): Int = original.length
        override fun originalToTransformed(offset: Int): Int = transformed.length
    }
}
