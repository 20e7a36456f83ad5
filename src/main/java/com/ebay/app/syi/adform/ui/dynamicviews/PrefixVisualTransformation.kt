/*
 * Shows a fixed prefix in front of the field's text while the stored value stays unprefixed, and
 * maps cursor positions by shifting them by the prefix length.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Adds a prefix to text that isn't included in the actual text value
 */
class PrefixVisualTransformation(private val prefix: String) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val transformedText = prefix + text.text
        val prefixLength = prefix.length

        val offsetMapping = PrefixOffsetMapping(prefixLength)

        return TransformedText(
            AnnotatedString(transformedText),
            offsetMapping
        )
    }

    class PrefixOffsetMapping(private val prefixLength: Int) : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            return offset + prefixLength
        }

        /**
         * For example, with prefix "$" the original offset 3 becomes 4. A transformed offset of 0
         * would give -1, so it is clamped to 0 and a tap inside the prefix lands at the start of
         * the real text.
         */
        override fun transformedToOriginal(offset: Int): Int {
            return maxOf(0, offset - prefixLength)
        }
    }
}
