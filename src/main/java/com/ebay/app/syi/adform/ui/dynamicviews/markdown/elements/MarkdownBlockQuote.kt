/*
 * Draws a quoted block as italic text beside a vertical rule. A Box draws the rule behind itself
 * and pads its content. Inside it, one annotated string is built from the quote with an italic
 * base style, and BasicText shows it.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.markdown.elements

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.MarkdownStyleData
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.MarkdownStyles
import lh.b_2

@Composable
internal fun MarkdownBlockQuote(blockQuote: b_2, modifier: Modifier = Modifier, markdownStyleData: MarkdownStyleData) {
    // Read here in composable scope because MaterialTheme cannot be read inside the drawBehind
    // lambda, which runs in a draw scope; the captured colour is reused on every draw.
    val borderColor = MaterialTheme.colors.onSurface
    Box(
        modifier = modifier
            // Vertical bar beside the quoted text
            .drawBehind {
                // 12dp converted to pixels, inside the 16dp start padding applied after drawBehind.
                // The 2f stroke width is in pixels.
                drawLine(
                    color = borderColor,
                    start = Offset(12.dp.toPx(), 0f),
                    end = Offset(12.dp.toPx(), size.height),
                    strokeWidth = 2f
                )
            }
            .padding(start = 16.dp, top = 4.dp, bottom = 4.dp)
    ) {
        val markdownText = buildAnnotatedString {
            // Italic is merged onto the base text style, and it applies to everything appended
            // before the matching pop(), so all of the quote's content renders italic.
            pushStyle(
                MarkdownStyles.textStyle().toSpanStyle().merge(
                    SpanStyle(fontStyle = FontStyle.Italic)
                )
            )
            appendTo(blockQuote, markdownStyleData)
            pop()
        }
        // The quote's content is flattened into one annotated string, so it renders as a single
        // text element rather than as separate nested block composables.
        BasicText(text = markdownText, modifier = modifier)
    }
}
