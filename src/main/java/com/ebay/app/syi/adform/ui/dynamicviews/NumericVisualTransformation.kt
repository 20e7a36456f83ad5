package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import app.syi.ui.formatWithSeparators

/**
 * Shows numeric input in its formatted form while editing
 */
class NumericVisualTransformation : VisualTransformation {
    /**
     * The raw text must parse as a Double, as the caller checks with toDoubleOrNull, because
     * toDouble() throws on an empty or non-numeric string.
     */
    override fun filter(text: AnnotatedString): TransformedText {
        val originalNumber = text.text.toDouble()
        val transformedText = originalNumber.formatWithSeparators()

        val offsetMapping = NumericOffsetMapping(originalNumber, text)

        return TransformedText(
            AnnotatedString(transformedText),
            offsetMapping
        )
    }

    class NumericOffsetMapping(
        private val numericValue: Double,
        private val text: AnnotatedString
    ) : OffsetMapping {
        /**
         * Every offset maps to the end of the formatted text, so the cursor stays at the end.
         */
        override fun originalToTransformed(offset: Int): Int {
            return numericValue.formatWithSeparators().length
        }

        override fun transformedToOriginal(offset: Int): Int {
            return text.length
        }
    }
}
