/*
 * Renders a CommonMark block quote as one italic text block inside a box, with a vertical bar
 * painted behind the box's left edge. The bar is drawn at 12dp, inside the box's 16dp start
 * padding, so the text sits to its right. appendMarkdownNodes flattens the quote's child nodes
 * into a single annotated string under the italic style.
 */
package markdown.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import org.commonmark.node.BlockQuote
import ui.markdown.MarkdownStyleData
import ui.markdown.MarkdownTextStyles

@Composable
fun MarkdownBlockQuote(
    blockQuote: BlockQuote,
    modifier: Modifier = Modifier,
    markdownStyleData: MarkdownStyleData
) {
    // The colour is read here in the composition because MaterialTheme.colors is composable and
    // cannot be called inside the drawBehind lambda.
    val primaryColor = MaterialTheme.colors.onSurface
    Box(
        modifier = modifier
            .drawBehind {
                drawBlockQuoteBar(primaryColor)
            }
            .padding(start = 16.dp, top = 4.dp, end = 0.dp, bottom = 4.dp)
    ) {
        val annotateString = buildAnnotatedString {
            // This style stays active until the pop below, so every node appended in between
            // inherits the small italic style.
            pushStyle(
                MarkdownTextStyles.smallTextStyle.toSpanStyle().merge(
                    SpanStyle(
                        fontStyle = FontStyle.Italic
                    )
                )
            )

            appendMarkdownNodes(blockQuote, markdownStyleData)
            pop()
        }
        BasicText(text = annotateString, modifier = modifier)
    }
}

// Vertical bar along the left side of the quote, using the dp value converted to pixels as the x position.
private fun DrawScope.drawBlockQuoteBar(primaryColor: Color) {
    // drawBehind comes before padding in the chain, so size.height covers the whole box, and the
    // bar spans the top and bottom 4dp padding as well. The stroke width of 2f is in pixels, not
    // dp.
    val startOffset = Offset(12.dp.toPx(), 0f)
    drawLine(
        primaryColor,
        start = startOffset,
        end = startOffset.copy(y = size.height),
        strokeWidth = 2f
    )
}
