/*
 * Holds the two colors MarkdownDocument uses for text and links.
 */
package ui.markdown

import androidx.compose.ui.graphics.Color

data class MarkdownStyleData(
    val primaryColor: Color,
    val linkColor: Color
)
