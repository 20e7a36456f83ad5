package com.ebay.app.domain.vip.ui.views.financecalculator

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import java.text.NumberFormat

/**
 * Visual transformation to format text as currency
 */
class CurrencyVisualTransformation : VisualTransformation {

    /**
     * This only changes what is shown: non-digits are dropped and the rest is grouped per the
     * default locale with a "$" prefix, e.g. "12345" shows as "$12,345". Empty input shows "$".
     */
    override fun filter(text: AnnotatedString): TransformedText {
        // Extract digits
        val digits = buildString {
            for (char in text.text) {
                if (char.isDigit()) {
                    this.append(char)
                }
            }
        }

        // Format number with commas
        val formattedText = if (digits.isNotEmpty()) {
            val value = digits.toBigInteger()
            val formatted = NumberFormat.getIntegerInstance().format(value)
            "$$formatted"
        } else {
            "$"
        }

        val offsetMapping = object : OffsetMapping {
            override fun transformedToOriginal(offset: Int): Int {
                // Map transformed offset to original offset
                if (formattedText.length <= 1)
                    return 0

                val originalPrefix = "$".length // "$" prefix is always length 1
                val adjustedOffset = (offset - originalPrefix).coerceAtLeast(0)
                var signCount = 0
                // Counts digits before the shown offset, because "$" and separators have no
                // character in the typed text.
                for (i in originalPrefix until formattedText.length) {
                    if (i >= offset) break
                    if (formattedText[i].isDigit()) {
                        signCount++
                    }
                }
                return signCount
            }

            override fun originalToTransformed(offset: Int): Int {
                // Map original offset to transformed offset
                if (digits.isEmpty()) return 1
                val digitsBeforeOffset = digits.take(offset).length
                // Example: offset 4 in "12345" gives 4 digits and (5 - 1) / 3 - (5 - 4) / 3 = 1
                // separator, so 4 + 1 + 1 = 6 lands after "$12,34".
                val commas = (digits.length - 1) / 3 - (digits.length - digitsBeforeOffset) / 3
                return digitsBeforeOffset + 1 + if (commas > 0) commas else 0
            }
        }

        return TransformedText(
            text = AnnotatedString(formattedText),
            offsetMapping = offsetMapping
        )
    }
}
