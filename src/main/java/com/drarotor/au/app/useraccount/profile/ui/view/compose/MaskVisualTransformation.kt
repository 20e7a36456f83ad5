/*
 * Shows raw input text through formatPhoneNumber while the stored value stays raw. It also
 * translates cursor positions between the raw and formatted strings so editing keeps working. Both
 * directions fall back to the identity mapping whenever formatting left the length unchanged.
 */
package com.drarotor.au.app.useraccount.profile.ui.view.compose

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import app.ui.formatPhoneNumber

class MaskVisualTransformation : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val trimmed = text.text
        val formatted = trimmed.formatPhoneNumber()

        // When formatting changed the length, cursor positions shift by the inserted separators.
        val offsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                // A raw offset from 5 to 7 shifts by one and one from 8 to 10 shifts by two, so
                // raw 6 becomes 7 and raw 9 becomes 11. Offsets above 10 pass through unchanged.
                return if (formatted.length == text.length || offset <= 4) {
                    offset
                } else if (offset <= 7) {
                    offset + 1
                } else if (offset <= 10) {
                    offset + 2
                } else {
                    offset
                }
            }

            override fun transformedToOriginal(offset: Int): Int {
                // This is the inverse of the mapping above: formatted 6 to 8 maps back by one and
                // 9 to 12 by two, so 8 becomes 7 and 12 becomes 10.
                return if (formatted.length == text.length || offset <= 4) {
                    offset
                } else if (offset <= 8) {
                    offset - 1
                } else if (offset <= 12) {
                    offset - 2
                } else {
                    offset
                }
            }
        }

        return TransformedText(
            AnnotatedString(formatted),
            offsetMapping
        )
    }
}
