/*
 * Shows a fenced code block's literal text, unchanged and in a monospace font, indented 8dp from
 * the start.
 */
package markdown.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import org.commonmark.node.Document
import org.commonmark.node.FencedCodeBlock

@Composable
fun MarkdownFencedCodeBlock(
    fencedCodeBlock: FencedCodeBlock,
    modifier: Modifier = Modifier
) {
    // Only a top-level code block, whose parent is the Document, gets 8dp of space below it. A
    // code block nested in a quote or list item gets none.
    val bottomPadding = if (fencedCodeBlock.parent is Document) 8.dp else 0.dp
    Box(
        modifier = modifier.padding(
            start = 8.dp,
            top = 0.dp,
            end = 0.dp,
            bottom = bottomPadding
        )
    ) {
        BasicText(
            text = fencedCodeBlock.literal,
            modifier = Modifier,
            style = TextStyle(fontFamily = FontFamily.Monospace)
        )
    }
}
