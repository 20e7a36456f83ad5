package com.ebay.app.domain.vip.ui.views.financecalculator

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Shows the interest rate value followed by a "%" suffix.
 *
 * VisualTransformation is a visual-only transformation helping us show something to the user that currently doesn't exist in their input
 * Example: "5.5" -> "5.5%" (with the "%" sign purely visual, not part of the entered data)
 */
class InterestRateVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val originalText = text.text
        val formattedText = originalText + "%"

        // Keep the cursor within the original text, never after the suffix
        val offsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                // Original offsets map one-to-one because "%" is appended after the text; clamping
                // keeps the cursor before the suffix, e.g. "5.5%" allows at most 3.
                return offset.coerceIn(0, originalText.length)
            }

            override fun transformedToOriginal(offset: Int): Int {
                // A tap on or after "%" maps back to the end of the input, offset 3 for "5.5".
                return offset.coerceIn(0, originalText.length)
            }
        }

        val transformedText = AnnotatedString(formattedText)

        return TransformedText(
            text = transformedText,
            offsetMapping = offsetMapping
        )
    }
}
